/*
 * Shows a course's comment list and the dialog for rating the course. loadData allows one request
 * at a time through the requesting flag. requestComments posts a paged protobuf query, and
 * onFinish, as that request's callback, appends the returned comments, stores the server total in
 * stateFlag and posts what 0 to EvaluateHandler, which updates the adapter and ends the request.
 * The helper listeners in this package read and write the fragment's package-private fields
 * directly. submitEvaluate sends a rating, and SubmitCallback reports the result through handler
 * or by reloading page 1.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.chapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragment;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter.CourseDetailAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.DataTransferListener;
import evtenia.net.mobile.chinaunicom.channel.Channel;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.service.PhoneNetReceiver;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import evtenia.net.protocol.api.message.request.CourseCommentRequestProto;
import evtenia.net.proto.request.ValueRecordProto;
import evtenia.net.protocol.api.message.response.CommentItemProto;
import evtenia.net.protocol.api.message.response.CommentListProto;

/**
 * The HandlerLeak lint warning is suppressed for the handler field, an EvaluateHandler that holds
 * a reference to this fragment.
 */
@SuppressLint("HandlerLeak")
public class RightFragment extends BaseFragment implements
        View.OnClickListener, DataTransferListener {
    /**
     * The instance is retained, so this view tree is inflated once and reattached on later
     * onCreateView calls.
     */
    private RelativeLayout rootView;
    XListView listView;
    CourseDetailAdapter adapter;
    /**
     * Pages accumulate here in server order. The list is cleared only when a successful page-1
     * reply arrives.
     */
    List<Channel> comments;//评论集合
    /**
     * Carries what 0 (list loaded), 1 (item edited), 2 and -2 (redraw), posted from onFinish,
     * onError and SubmitCallback.
     */
    protected Handler handler = new EvaluateHandler(this);
    /**
     * Set through onDataTransfer. The submit dialog sends this course's id, and the adapter shows
     * it as the intro.
     */
    ContentInfo course;
    /**
     * The host activity, cast in onAttach. It receives the comment total and the new course level.
     */
    DataTransferListener listener;
    /**
     * Taken from the host's course in onCreate and used only for the list request.
     */
    private long courseId;
    /**
     * Star count chosen in the dialog. StarTouchListener sets it, and 0 means no star has been
     * touched, which SubmitClickListener rejects.
     */
    int selectedLevel;
    /**
     * Opens the dialog in online mode. EvaluateScrollListener toggles it, and an empty result from
     * onFinish reveals it.
     */
    RelativeLayout evaluateButton;
    InputMethodManager inputMethodManager;

    /**
     * At most one comment request runs at a time. A second call while requesting is true only
     * shows a "please wait" toast, and the flag is reset by handler case 0 or by a failure to
     * build the request.
     */
    final void loadData() {
        if (!requesting) {
            requesting = true;
            requestComments();
        } else {
            ToastUtil.showToast("正在读取数据请稍等...");
        }
    }

    /**
     * 评论的点击事件
     */
    private View.OnClickListener itemClickListener = new ShowEvaluateListener(
            this);

    /**
     * Cast in onCreate, so the host must be a CourseDetailActivity. onAttach also requires it to
     * implement DataTransferListener.
     */
    private CourseDetailActivity courseActivity;

    @Override
    public void onCancel() {
        // Uses the same layout flag value 1 as the error paths.
        layoutFlag = 1;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comments = new ArrayList<Channel>();
        // Retaining the instance keeps comments, adapter and rootView across configuration
        // changes, which onCreateView relies on.
        setRetainInstance(true);
        courseActivity = (CourseDetailActivity) getActivity();
        this.courseId = courseActivity.course.getId();
        // Saved so the cancel button can hide the keyboard before closing the dialog.
        this.inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view can have only one parent, so a retained rootView is detached from its previous
        // container before it is returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = (RelativeLayout) inflater.inflate(
                    R.layout.coursedetail_comment_layout, container, false);
            // The inherited loading and error views are layered over the inflated layout, centred
            // and full-screen respectively.
            rootView.addView(loadingView, centerParams);
            rootView.addView(errorView, fullScreenParams);
            evaluateButton = (RelativeLayout) rootView
                    .findViewById(R.id.detail_comment_evaluate_btn);
            listView = (XListView) rootView.findViewById(R.id.evaluateListView);
            adapter = new CourseDetailAdapter(getActivity(), comments,
                    itemClickListener);
            // Debug mode turns off refresh and load-more, binds the intro but keeps it hidden.
            // Offline, only the intro is bound. Online, click-refresh and load-more are on, and
            // the evaluate button and scroll listener are attached.
            if (MlsApplication.debugMode) {
                listView.setClickRefreshEnable(false);
                listView.setPullRefreshEnable(false);
                listView.setLoadMoreState(false, true);
                adapter.bindIntro(course);
                adapter.setShowIntro(false);
            } else if (!MlsApplication.debugMode && !PhoneNetReceiver.connected) {
                adapter.bindIntro(course);
            } else {
                listView.setClickRefreshEnable(true);
                listView.setPullRefreshEnable(false);
                listView.setPullLoadEnable(true);
                evaluateButton.setOnClickListener(itemClickListener);
                listView.setOnScrollListener(new EvaluateScrollListener(this));
            }
            listView.setAdapter(adapter);
            listView.setXListViewListener(new EvaluateListViewListener(this));
            // Tapping the error view runs ClickRefreshListener, which retries from page 1.
            listView.setErrorView(errorView, new ClickRefreshListener(this));
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetches only while the adapter holds two rows or fewer. A retained fragment with more
        // rows skips the fetch when its activity is re-created.
        if (adapter.getCount() <= 2) {
            loadData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (DataTransferListener) activity;
        } catch (ClassCastException e) {
            // Rethrows with a message naming the interface the host lacks.
            throw new ClassCastException(activity.toString()
                    + " must implement DataTransferListener");
        }
    }

    @Override
    public void onDataTransfer(Bundle data, int requestCode, int resultCode) {
        // Reads the course under "simpleintroduction" and a level under "coureselevel". getFloat
        // returns 0 when the key is absent.
        ContentInfo info = (ContentInfo) data.getSerializable("simpleintroduction");
        float courseLevel = data.getFloat("coureselevel");
        if (courseLevel != 0 && info != null) {
            // A nonzero level is stored as text in the course's updatedAt field. For example, 4.0
            // becomes "4.0".
            info.setUpdatedAt(String.valueOf(courseLevel));
        }
        if (info != null) {
            this.course = info;
            // Before onCreateView the adapter is still null, so the course is only stored.
            if (this.adapter != null) {
                this.adapter.bindIntro(course);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void bindEvaluateDialog(View view, final Dialog dialog) {
        final TextView courseLevel = (TextView) view
                .findViewById(R.id.mydetail_course_level);
        EditText editText = (EditText) view
                .findViewById(R.id.mydetail_evaluate_content);
        LinearLayout wholeLayoutStar = (LinearLayout) view
                .findViewById(R.id.mycourse_detail_evaluate_level);
        // Every child of the star row gets its own touch listener. StarTouchListener skips
        // children without a tag.
        for (int j = 0; j < wholeLayoutStar.getChildCount(); j++) {
            wholeLayoutStar.getChildAt(j).setOnTouchListener(
                    new StarTouchListener(this, courseLevel));
        }
        final TextView submitbtn = (TextView) view.findViewById(R.id.submit_btn);
        TextView cancelbtn = (TextView) view.findViewById(R.id.cancel_btn);
        // Looks up the same id as editText, so the submit and cancel buttons act on one field.
        final EditText contentEdit = (EditText) view.findViewById(R.id.mydetail_evaluate_content);
        submitbtn.setOnClickListener(new SubmitClickListener(this, submitbtn,
                editText, dialog));
        cancelbtn.setOnClickListener(new CancelClickListener(this, contentEdit, dialog));
    }

    /**
     * 发送评论请求
     */
    private void requestComments() {
        try {
            CourseCommentRequestProto.CourseCommentRequest.Builder commentRequest = CourseCommentRequestProto.CourseCommentRequest
                    .newBuilder();
            LogUtil.logDebug("currentPage::" + pageIndex);
            commentRequest.setCourseId(courseId);
            commentRequest.setType(0);
            // startIndex is 1-based. Page 1 starts at 1, and later pages start after what is
            // already held: with 12 comments, the next start is 13.
            if (1 == pageIndex) {
                commentRequest.setStartIndex(1);
            } else {
                commentRequest.setStartIndex(comments.size() + 1);
            }
            // Pages hold 12 comments.
            commentRequest.setPageSize(Integer.parseInt("12"));
            CourseCommentRequestProto.CourseCommentRequest buildCommentRequest = commentRequest.build();
            HttpRequest2 commentRequest2 = new HttpRequest2(
                    ServerConfig.evaluateListUrl, null);
            commentRequest2.setBody(buildCommentRequest.toByteArray());
            // The reply arrives in this fragment's onFinish or onError.
            commentRequest2.setCallback(this);
            commentRequest2.executeAsync(getActivity());
        } catch (Exception e) {
            // A failure while building or sending clears the flag, so the next loadData can try
            // again.
            requesting = false;
            e.printStackTrace();
        }
    }

    /**
     * 该函数用于重置刷新状态
     */
    final void refreshListState() {
        // The error view's tag records the layout flag: 1 for an error, 2 for an empty result.
        errorView.setTag(Integer.valueOf(layoutFlag));
        if (MlsApplication.debugMode) {
            // End of data is reached once the adapter holds at least the server total. For
            // example, 14 rows against a total of 14 turns load-more off.
            listView.setNoMoreData(adapter.getCount() >= stateFlag);
        } else {
            listView.setCenterCourseNoMoreData(adapter.getCount() >= stateFlag);
        }
        lastUpdateTime = new Date();
        listView.setRefreshTime(DateFormatUtil.formatDate(lastUpdateTime));
    }


    /**
     * 展示评价
     */
    final void showEvaluateDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_evaluate_layout, null);
        // The dialog listeners are bound before the view is set, and setCancelable(false) stops
        // the back key from closing the dialog, so only its two buttons dismiss it.
        Dialog evaluateDialog = new Dialog(getActivity(), R.style.dialog);
        bindEvaluateDialog(view, evaluateDialog);
        evaluateDialog.setContentView(view);
        evaluateDialog.setCancelable(false);
        evaluateDialog.show();
    }

    @Override
    public void onError() {
        // Drops the total and the rows and marks the error layout. Handler case 0 then finishes
        // the request as usual.
        stateFlag = 0;
        layoutFlag = 1;
        adapter.clear();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onFinish(byte[] body) {
        // The spinner is hidden for any reply, before the body is checked.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        if (body != null) {
            try {
                CommentListProto.CommentListResponse commentListItem = CommentListProto.CommentListResponse
                        .parseFrom(body);
                // Status code 1 means success. Any other code shows the error layout.
                if (commentListItem.getStatus().getCode() == 1) {
                    // A page-1 reply replaces everything already shown, and stateFlag is then set
                    // to the new total.
                    if (pageIndex == 1) {
                        comments.clear();
                        adapter.clear();
                        stateFlag = 0;
                        adapter.notifyDataSetChanged();
                    }
                    stateFlag = commentListItem.getTotal();
                    // Each item is copied into a Channel and appended. Later pages only add to
                    // comments, and handler case 0 passes the whole list to the adapter.
                    for (CommentItemProto.CommentItem commentItem : commentListItem.getCommentList()) {
                        Channel comment = new Channel();
                        comment.setUrl(commentItem.getUrl());
                        comment.setAvatar(String.valueOf(commentItem.getAvatar()));
                        comment.setName(commentItem.getName());
                        comment.setArtist(commentItem.getArtist());
                        comments.add(comment);
                    }
                    if (comments != null && comments.size() > 0) {
                        if (pageIndex == 1) {
                            adapter.updateEvaluation(comments, stateFlag);
                        }
                        // pageIndex advances only when comments exist. For example, after page 1
                        // it is 2, and the next request starts at comments.size() + 1.
                        pageIndex++;
                    } else {
                        // With no comments at all, the list is hidden and the evaluate button is
                        // shown in its place.
                        loadingView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        evaluateButton.setVisibility(View.VISIBLE);
                    }
                    if (comments.size() > 0) {
                        errorView.setVisibility(View.INVISIBLE);
                        handler.sendEmptyMessage(0);
                    } else {
                        // Flag 2 marks the empty state, which refreshListState copies onto the
                        // error view's tag.
                        layoutFlag = 2;
                        handler.sendEmptyMessage(0);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("totalEvaluation", stateFlag);
                    // Reports the total to the host under "totalEvaluation" with requestCode -1.
                    listener.onDataTransfer(bundle, -1, 0);
                } else {
                    layoutFlag = 1;
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A body that fails to parse is treated like an error status.
                layoutFlag = 1;
                handler.sendEmptyMessage(0);
            }
        }
    }


    /**
     * 提交评价信息
     * type :0 评论 1 修改评论 4删除评论
     */
    public void submitEvaluate(long courseId, int level, int position,
                               String content, int type, Handler handler) {
        try {
            final ValueRecordProto.ValueRecord.ValueRecordBuilder builder = ValueRecordProto.ValueRecord
                    .newBuilder();
            // The level goes in value, the course id in timeMillis, the text in valueStr and the
            // operation code in type.
            builder.setValue(level);
            LogUtil.logDebug("level::" + level);
            builder.setTimeMillis(courseId);
            builder.setValueStr(content);
            builder.setType(type);
            final ValueRecordProto.ValueRecord cmtInfoItem = builder.buildChecked();
            final HttpRequest2 challenge = new HttpRequest2(
                    ServerConfig.evaluateUrl, null);
            challenge.setBody(cmtInfoItem.toByteArray());
            // Each submit gets its own callback that remembers type, position and content, so the
            // reply can be applied to the right row.
            challenge.setCallback(new SubmitCallback(this, type, position, content));
            challenge.executeAsync(getActivity());
        } catch (Exception e) {
            // On a failure here nothing is sent, and only the stack trace is printed.
            e.printStackTrace();
        }
    }

}
