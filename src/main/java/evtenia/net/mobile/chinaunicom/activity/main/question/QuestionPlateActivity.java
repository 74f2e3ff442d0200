/*
 * Shows question plates as an expandable list grouped by path. A request built with protocol
 * buffers is sent asynchronously, and this activity receives the reply as the RequestCallback;
 * onFinish turns each returned item into a Widget, groups them and switches the screen between
 * loading, list, empty and error states. showLoading resets paging and posts the first load, and
 * onResume calls it only when nothing is loaded and no request is running. The loading flag is set
 * when a request starts and cleared when it finishes or fails, which keeps onResume from starting
 * a second request.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.question.adapter.PlateExpandableAdapter;
import evtenia.net.mobile.chinaunicom.layout.Widget;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.protocol.mobile.message.response.QuestionListResponseProto.QuestionListResponse;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;

public class QuestionPlateActivity extends BaseActivity implements RequestCallback {
    /**
     * Next page to fetch; 1 means the reply replaces everything already shown.
     */
    int pageNumber = 1;
    ExpandableListView questionList;
    PlateExpandableAdapter adapter;

    private Button refreshButton;
    private RelativeLayout listLayout;
    private FrameLayout loadingView;
    private RelativeLayout errorLayout;
    private ImageView errorImage;
    private TextView loadingText;
    /**
     * Page count reported by the server; reset to 0 on a fresh load.
     */
    private int pageCount = 0;
    public boolean hasMore = true;
    private Date lastUpdateTime;
    /**
     * True from sending a request until its finish or error callback.
     */
    boolean loading = false;
    /**
     * groupItems holds one Widget per distinct path and childItems the matching child lists, index
     * for index; the adapter reads both.
     */
    List<Widget> groupItems = new ArrayList<Widget>();
    List<List<Widget>> childItems = new ArrayList<List<Widget>>();
    /**
     * Every Widget received since the last fresh load, in arrival order; its size sets the next
     * start index.
     */
    private List<Widget> questionItems = new ArrayList<Widget>();
    private HttpRequest2 loadTask = null;
    /**
     * Wrap-content parameters used to place the loading view.
     */
    private RelativeLayout.LayoutParams fullLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

   /**
    * Page 1 asks from index 1; later pages continue after what is held, so 20 held items give
    * start index 21. A non-numeric order makes parseInt throw, which lands in the catch and shows
    * the error view.
    */
   final void requestQuestions(String plateId, String order, String searchKey) {

        try {
            // 发出后台请求
            loading = true;
            ApiRequest.Builder builder = ApiRequest.newBuilder();
            if (1 == pageNumber) {
                builder.setStartIndex(1);
            } else {
                builder.setStartIndex(questionItems.size() + 1);
            }
            builder.setOrder(Integer.parseInt(order));
            builder.setKeyword(searchKey);
            builder.setType(1);
            ApiRequest request = builder.build();
            // The body is the serialized request, and this activity receives the reply as the
            // callback.
            loadTask = new HttpRequest2(ServerConfig.qaPlateListUrl, null);
            loadTask.setBody(request.toByteArray());
            loadTask.setCallback(this);
            loadTask.executeAsync(this);
        } catch (Exception e) {
            loading = false;
            showError();
        }
    }

    /**
     * Groups widgets by path: the first widget for each path becomes a group and also its first
     * child, followed by every other widget with that path and a different id. Example: A(p1),
     * B(p1), C(p2) gives groups [A, C] and children [[A, B], [C]]. A path that already has a group
     * is skipped, so a widget that arrives on a later page under a known path does not join the
     * existing child list.
     */
    private void mergeQuestions(List<Widget> questions) {
        for(Widget question: questions) {
            boolean same = false;
            for(Widget item: groupItems) {
                if(question.getPath().equals(item.getPath())) {
                    same = true;
                    break;
                }
            }
            if(!same) {
                groupItems.add(question);
                List<Widget> items = new ArrayList<Widget>();
                items.add(question);
                for(Widget widget: questions) {
                    if(question.getId() != widget.getId() && question.getPath().equals(widget.getPath())) {
                        items.add(widget);
                    }
                }
                childItems.add(items);
            }
        }
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        // The loading and error views are added inside this layout over the list, and the show
        // methods make one of them visible at a time.
        listLayout = (RelativeLayout) findViewById(R.id.xlist_layout);

        LayoutInflater inflater = LayoutInflater.from(this);
        loadingView = (FrameLayout) inflater.inflate(R.layout.clock_loading_layout, null);
        // This verb rule centres the loading view.
        fullLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        listLayout.addView(loadingView, fullLayoutParams);

        errorLayout = (RelativeLayout) inflater.inflate(R.layout.error_hand_layout, null);
        errorImage = (ImageView) errorLayout.findViewById(R.id.refresh_hand_btn);
        loadingText = (TextView) errorLayout.findViewById(R.id.txt_loading);
        listLayout.addView(errorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Tapping the error layout reloads only while it is clickable; showError turns that on and
        // showEmpty turns it off.
        errorLayout.setOnClickListener(new PlateReloadClickListener(this)
        );
        refreshButton = (Button) findViewById(R.id.refresh_hand_btn);
        refreshButton.setOnClickListener(new PlateRetryClickListener(this));
    }

    private void initList() {
        questionList = (ExpandableListView) findViewById(R.id.questionlist);
        // The adapter gets the groupItems and childItems lists, which are filled in place later,
        // so changes appear after notifyDataSetChanged.
        adapter = new PlateExpandableAdapter(this, groupItems, childItems);
        questionList.setAdapter(adapter);
        //取消group的自带下拉小图标
        questionList.setGroupIndicator(null);
        //设置点击收起或展开事件
        questionList.setOnGroupClickListener(new PlateGroupClickListener(this));
        //子项点击事件
        questionList.setOnChildClickListener(new PlateChildClickListener(this));
    }

    /**
     * 显示需要刷新的数据
     */
    final void showLoading() {
        // Resets paging so the load that follows starts at index 1, then posts PlateLoadRunnable
        // after 300 ms on a Handler tied to the calling thread's looper.
        errorLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        questionList.setVisibility(View.GONE);

        pageCount = 0;
        pageNumber = 1;
        questionItems.clear();
        new Handler().postDelayed(new PlateLoadRunnable(this), 300);
    }

    /**
     * 显示列表
     */
    private void showList() {
        loadingView.setVisibility(View.GONE);
        questionList.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // Records when the list was last shown.
        lastUpdateTime = new Date();
    }

    /**
     * 显示网络错误
     */
    private void showError() {
        loadingView.setVisibility(View.GONE);
        questionList.setVisibility(View.GONE);
        errorLayout.setClickable(true);
        errorImage.setBackgroundResource(R.drawable.error_hand);
        loadingText.setText(R.string.error_hand_hint);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示数据为空
     */
    private void showEmpty() {
        loadingView.setVisibility(View.GONE);
        questionList.setVisibility(View.GONE);
        // Not clickable, so tapping the empty message does not reload; the error image is left as
        // it was.
        errorLayout.setClickable(false);
        loadingText.setText(R.string.not_found_search_data);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel() {
        // A cancelled request only closes the wait dialog.
        closeDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_plate);
        initViews();
        initList();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.logDebug("onRestoreInstanceState---------------");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Loading only when idle and empty keeps a return to this screen from reloading a list
        // already shown.
        if (!loading && questionItems.size() == 0) {
            showLoading();
        }
        super.onResume();
    }

    @Override
    public void onError() {
        // Any request failure clears the loading flag, so onResume or a tap on the error view can
        // start another load.
        loading = false;
        showError();
        closeDialog();
    }

    /**
     * 获取数据
     */
    @Override
    public void onFinish(byte[] data) {
        loading = false;
        if (data != null) {
            try {
                QuestionListResponse response = QuestionListResponse.parseFrom(data);
                ResponseHeaderProto.ResponseHeader header = response.getHeader();
                // Header code 1 means success; any other code shows the error view.
                if (header.getCode() == 1) {
                    // A fresh load drops all old data and redraws the empty list before the new
                    // page is added.
                    if (pageNumber == 1) {
                        questionItems.clear();
                        childItems.clear();
                        groupItems.clear();
                        pageCount = 0;
                        adapter.notifyDataSetChanged();
                    }

                    pageCount = response.getPageCount();
                    for (QuestionListResponse.QuestionInfo question : response.getQuestionsList()) {
                        Widget qaw = new Widget();
                        qaw.setId(question.getId());
                        qaw.setName(question.getTitle());
                        // Widget's width and height carry the topic and post counts for the
                        // adapter.
                        qaw.setWidth(question.getTopicSum());
                        qaw.setPath(question.getPath());
                        qaw.setThumbnail(question.getThumbnail());
                        qaw.setHeight(question.getPostSum());
                        qaw.setParentId(question.getParentId());
                        qaw.setIcon(question.getIcon());
                        // The server sends a relative thumbnail path, and it is prefixed with
                        // hostUrl.
                        qaw.setThumbnailPath(ServerConfig.hostUrl + question.getThumbnailPath());
                        qaw.setVisible(true);
                        questionItems.add(qaw);
                    }
                    // Regrouping runs over every item received since the fresh load, not just this
                    // page.
                    mergeQuestions(questionItems);
                    if (questionItems != null && questionItems.size() > 0) {
                        // Only the first page hands the lists to the adapter and expands every
                        // group; later pages rely on the shared lists and the notify in showList.
                        if (pageNumber == 1) {
                            adapter.setData(groupItems, childItems);
                            for(int i = 0; i < groupItems.size(); i++) {
                                questionList.expandGroup(i);
                            }
                        }
                        // Advances only when items exist, so an empty reply leaves the page number
                        // unchanged.
                        pageNumber++;
                    } else {
                        showEmpty();
                    }

                    if (questionItems.size() > 0) {
                        showList();
                    }
                } else {
                    if (header.getCode() == 10) {
                    }
                    showError();
                }
                closeDialog();
            } catch (Exception e) {
                // A parse failure or any other exception while handling the reply shows the error
                // view.
                showError();
                e.printStackTrace();
                closeDialog();
            }
        } else {
            // A null body is treated like a network error.
            showError();
            closeDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.logDebug("onSaveInstanceState---------------");
        super.onSaveInstanceState(outState);
    }
}
