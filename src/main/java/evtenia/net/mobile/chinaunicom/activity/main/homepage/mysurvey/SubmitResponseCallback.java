/*
 * Receives the survey detail response requested by SurveyListActivity.loadSurveyQuestions and
 * turns it into the activity's question model. A protobuf SurveyDetailResponse is parsed from the
 * raw bytes. On header code 1 the instruction text is shown and activity.questions is rebuilt:
 * each SurveyDetail becomes a TripDetail with its own options and its groups, and each group
 * carries its own options. A network error, header code 10 or a parse error shows a short toast,
 * and closeDialog runs at the end of every onFinish path as well as in onError.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.trip.TripDetail;
import evtenia.net.mobile.chinaunicom.trip.TripGroup;
import evtenia.net.mobile.chinaunicom.trip.TripItem;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto.ResponseHeader;
import evtenia.net.proto.mobile.message.response.SurveyDetailProto.SurveyDetail;
import evtenia.net.proto.mobile.message.response.SurveyDetailProto.SurveyDetail.SurveyGroup;
import evtenia.net.proto.mobile.message.response.SurveyDetailProto.SurveyDetail.SurveyOption;
import evtenia.net.proto.mobile.message.response.SurveyDetailResponseProto.SurveyDetailResponse;

class SubmitResponseCallback implements RequestCallback {
    final SurveyListActivity activity;

    SubmitResponseCallback(SurveyListActivity activity) {
        this.activity = activity;
    }

    /**
     * A cancelled request leaves the questions and the dialog as they are.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError() {
        Toast.makeText(activity.mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
        activity.closeDialog();
    }

    @Override
    public void onFinish(byte[] result) {
        // A null result skips parsing and falls through to the final closeDialog, keeping the old
        // questions.
        if (result != null) {
            try {
                SurveyDetailResponse response = SurveyDetailResponse.parseFrom(result);
                // The header code picks the branch: 1 rebuilds the questions, 10 shows the network
                // toast, and any other code changes nothing before the final closeDialog.
                ResponseHeader header = response.getHeader();
                // 表示服务器返回的结果如期望状态一样
                if (header.getCode() == 1) {
                    activity.instructionText.setText(response.getInstruction());
                    // 获得问卷调研的问题列表
                    List<SurveyDetail> details = response.getQuestionsList();
                    // questions is cleared only after code 1 is seen, so a rejected response keeps
                    // the previous survey's questions. An exception thrown inside the loop leaves
                    // the list partly rebuilt.
                    activity.questions.clear();

                    // 设置问题列表
                    for (SurveyDetail sd : details) {
                        TripDetail detail = new TripDetail();
                        detail.setId(sd.getId());
                        // The proto name goes into type and the title into title; readers of
                        // TripDetail depend on this mapping.
                        detail.setType(sd.getName());
                        detail.setTitle(sd.getTitle());
                        detail.setParentId(sd.getParentId());
                        // setRequired takes the proto's date value, while time and note are copied
                        // under their own names.
                        detail.setRequired(sd.getDate());
                        detail.setTime(sd.getTime());
                        detail.setNote(sd.getNote());

                        // 设置简单问题列表
                        List<TripItem> items = new ArrayList<TripItem>();
                        // Options on the question itself and options inside each group are built
                        // the same way: each TripItem keeps the server id, the name as content and
                        // the selected flag as checked.
                        for (SurveyOption so : sd.getOptionsList()) {
                            TripItem item = new TripItem();
                            item.setId(so.getId());
                            item.setContent(so.getName());
                            // The server's selected flag is stored as checked; the radio touch
                            // listeners read it back as selected.
                            item.setChecked(so.getSelected());
                            items.add(item);
                        }
                        // 把简单问题列表设置进入问题类中
                        detail.setOptions(items);

                        // 获得问题分类列表
                        List<SurveyGroup> groups = sd.getGroupsList();
                        // Each group gets a fresh option list, so a TripItem never belongs to both
                        // a group and the question.
                        List<TripGroup> childs = new ArrayList<TripGroup>();
                        // 编辑问题分类列表
                        // 设置问题分类列表
                        for (SurveyGroup sg : groups) {
                        	TripGroup tripGroup = new TripGroup();

                        	tripGroup.setId(sg.getId());
                        	tripGroup.setTitle(sg.getName());
                            List<TripItem> items2 = new ArrayList<TripItem>();
                            for (SurveyOption so : sg.getOptionsList()) {
                                TripItem item = new TripItem();
                                item.setId(so.getId());
                                item.setContent(so.getName());
                                item.setChecked(so.getSelected());
                                items2.add(item);
                            }
                            // 把问题分类列表的选择项设置进入分类类中
                            tripGroup.setOptions(items2);
                            childs.add(tripGroup);
                        }

                        // 把分类列表设置进入问题类中
                        detail.setGroups(childs);
                        activity.questions.add(detail);
                    }
                } else if (header.getCode() == 10) {
                    Toast.makeText(activity.mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(activity.mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
                activity.closeDialog();
            }
        }

        // Reached after every onFinish branch, including a null result and an exception, so the
        // dialog's waiting state always ends.
        activity.closeDialog();
    }
}
