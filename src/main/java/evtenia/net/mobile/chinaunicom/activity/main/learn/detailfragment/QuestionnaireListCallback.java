/*
 * Parses the survey detail reply that startExam requests and fills both the open questionnaire
 * dialog and the fragment's question list. On header code 1 it writes the answered mark, the count
 * and the instruction into the dialog's text views. It then rebuilds fragment.questions by copying
 * each protobuf question, its flat options and its grouped options into TripDetail, TripItem and
 * TripGroup objects. StartSurveyClickListener later hands that list to the survey screen, so the
 * list holds this questionnaire's data only after this callback has run.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.proto.mobile.api.response.QuestionnaireDetailProto;
import evtenia.net.proto.mobile.api.response.QuestionnaireQuestionProto.QuestionnaireQuestion;
import evtenia.net.proto.mobile.api.response.QuestionnaireQuestionProto.QuestionnaireQuestion.QuestionGroup;
import evtenia.net.proto.mobile.api.response.QuestionnaireQuestionProto.QuestionnaireQuestion.QuestionOption;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.trip.TripDetail;
import evtenia.net.mobile.chinaunicom.trip.TripGroup;
import evtenia.net.mobile.chinaunicom.trip.TripItem;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;

class QuestionnaireListCallback implements RequestCallback {
    final QuestionnaireListFragment fragment;

    QuestionnaireListCallback(QuestionnaireListFragment q) {
        fragment = q;
    }

    @Override
    public void onCancel() {
        // activity2 is the host activity captured in the fragment's onAttach.
        fragment.activity2.dismissDialogs();
    }

    @Override
    public void onError() {
        fragment.activity2.dismissDialogs();
    }

    @Override
    public void onFinish(byte[] bytes) {
        if (null != bytes) {
            try {
                QuestionnaireDetailProto.QuestionnaireDetail questionnaire = QuestionnaireDetailProto.QuestionnaireDetail
                        .parseFrom(bytes);
                ResponseHeaderProto.ResponseHeader header = questionnaire
                        .getHeader();

                // Code 1 fills the dialog and code 10 shows the network error toast. Any other
                // code leaves the views and the question list untouched.
                if (1 == header.getCode()) {
                    if ("Y".equals(questionnaire.getIsAnswered())) {
                        // The answered value must equal "Y" exactly; any other value shows the
                        // negative mark.
                        fragment.answerView.setText("是");
                    } else {
                        fragment.answerView.setText("否");
                    }
                    fragment.countView.setText(questionnaire.getCount() + "");
                    fragment.instructionView.setText(questionnaire.getInstruction());
                    List<QuestionnaireQuestion> qlist = questionnaire
                            .getQuestionsList();
                    // Clearing first keeps questions from a previously opened questionnaire out of
                    // the list. An exception part-way through the loop leaves the list partly
                    // filled.
                    fragment.questions.clear();
                    for (QuestionnaireQuestion questionnaire2 : qlist) {
                        TripDetail tripDetail = new TripDetail();
                        tripDetail.setId(questionnaire2.getId());
                        tripDetail.setParentId(questionnaire2.getParentId());
                        tripDetail.setTitle(questionnaire2.getName());
                        // Fields are copied by position, not by name: the proto code goes into
                        // type and the date into required, so readers of TripDetail find those
                        // values there.
                        tripDetail.setType(questionnaire2.getCode());
                        tripDetail.setRequired(questionnaire2.getDate());
                        tripDetail.setTime(questionnaire2.getTime());
                        tripDetail.setNote(questionnaire2.getNote());
                        List<QuestionOption> options = questionnaire2
                                .getOptionsList();
                        List<TripItem> qoptionss = new ArrayList<TripItem>();
                        for (QuestionOption option : options) {
                            TripItem item = new TripItem();
                            item.setId(option.getId());
                            item.setContent(option.getTitle());
                            // The option's enabled value is stored as checked, so TripItem.checked
                            // carries the server's value rather than a choice made on this screen.
                            item.setChecked(option.getEnabled());
                            qoptionss.add(item);
                        }
                        tripDetail.setOptions(qoptionss);
                        List<QuestionGroup> groups = questionnaire2
                                .getGroupsList();
                        List<TripGroup> qgroups = new ArrayList<TripGroup>();
                        // Grouped options are copied the same way as flat options, one TripGroup
                        // per group with its children as TripItems. A question can have either
                        // list, both, or neither.
                        for (QuestionGroup group : groups) {
                            TripGroup group2 = new TripGroup();
                            group2.setId(group.getId());
                            group2.setTitle(group.getTitle());
                            List<TripItem> qoptionss1 = new ArrayList<TripItem>();
                            for (QuestionOption option : group
                                    .getChildrenList()) {
                                TripItem item = new TripItem();
                                item.setId(option.getId());
                                item.setContent(option.getTitle());
                                item.setChecked(option.getEnabled());
                                qoptionss1.add(item);
                            }
                            group2.setOptions(qoptionss1);
                            qgroups.add(group2);
                        }
                        tripDetail.setGroups(qgroups);
                        fragment.questions.add(tripDetail);

                    }

                } else if (10 == header.getCode()) {
                    Toast.makeText(fragment.appContext, R.string.network_error,
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the method still falls through to the final dismissDialogs, so it is
                // called twice on this path.
                fragment.activity2.dismissDialogs();
            }

        }
        // Reached on every path, including a null reply, so any reply that reaches onFinish closes
        // the progress dialog.
        fragment.activity2.dismissDialogs();
    }
}
