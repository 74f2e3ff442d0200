/*
 * Shows the paged survey list and the start dialog for a single survey. startLoading sets loading
 * and posts SearchRunnable after 300 ms. loadSurveys sends an ApiRequest with a start index, page
 * size 12, keyword and surveyType, and this activity is its RequestCallback. onFinish and onError
 * fill or clear surveyItems and send what 0 to SurveyListHandler, which hands the items to the
 * adapter and calls refreshListView. showSurveyDialog opens a non-cancelable dialog and fetches
 * that survey's questions, which SubmitResponseCallback writes into questions and instructionText.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey.adapter.SurveyListAdapter;
import evtenia.net.mobile.chinaunicom.trip.TripContact;
import evtenia.net.mobile.chinaunicom.trip.TripDetail;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import evtenia.net.proto.request.ValueRecordProto;
import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.mobile.message.response.SurveyItemProto.SurveyItem;
import evtenia.net.proto.mobile.message.response.SurveyListResponseProto.SurveyListResponse;

/**
 * 调研评估首页
 */
public class SurveyListActivity extends BaseActivity implements RequestCallback {
    XListView listView;
    SurveyListAdapter adapter;
    Date refreshDate;
    /**
     * Sent as the request's surveyType. FilterClickListener sets it to 0, 3 or 4, and onResume
     * resets it to 0 before an automatic load.
     */
    int surveyType = 0;
    EditText searchEdit;
    InputMethodManager inputMethodManager;
    FrameLayout loadingView;// loading view
    View errorView;// error view
    private ImageView refreshButton;
    private TextView loadingText;
    String keyword;
    private ImageButton backButton; // 搜索按钮
    private Button startButton;
    /**
     * A value of 1 makes the next request start at index 1, and any other value makes loadSurveys
     * start after the adapter's current size. onFinish adds 1 after a non-empty page, and search
     * and filter reset it to 1.
     */
    int pageIndex = 1;

    /**
     * Total from the last accepted response, which refreshListView compares with the adapter size
     * to flag no more data. onError sets it to 0, so the flag then turns on for any list size.
     */
    int totalCount = 0;
    public boolean ready = true;
    /**
     * Set before the request is sent, and by startLoading before its 300 ms delay. The callbacks
     * and the handler clear it. onResume, startLoading and ErrorReloadClickListener do nothing new
     * while it is true.
     */
    boolean loading = false;
    /**
     * Set to 1 after a cancel or error and to 2 after an empty, rejected or null response.
     */
    private int state; // 状态
    /**
     * Holds only the most recent page, because onFinish clears it before parsing and onError
     * clears it too. SurveyListHandler hands it to the adapter. When it is left empty, onResume
     * loads again.
     */
    ArrayList<TripContact> surveyItems = new ArrayList<TripContact>();
    /**
     * Task of the latest list request. Question loads use their own local task.
     */
    private HttpRequest2 requestTask = null;

    private RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    private RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

    /**
     * 问题列表
     */
     List<TripDetail> questions = new ArrayList<TripDetail>();

     /**
      * 调研评估对话框
      */
     private TextView titleText, countText, answerText;
     /**
      * Rebound for each dialog in bindDialogViews and filled by SubmitResponseCallback, so it
      * points at the text view of the most recently opened dialog.
      */
     TextView instructionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysurvey_list);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        initSearch();

        // initLoadingViews must run before initListView, which passes errorView to setErrorView
        // and replaces its click listener.
        initLoadingViews();

        // 绑定返回按钮事件
        initTitleBar();

        // 初始化XList视图
        initListView();

    }

    /**
     * 搜索条
     */
    private void initSearch() {
        searchEdit = (EditText) findViewById(R.id.searchET);
        backButton = (ImageButton) findViewById(R.id.searchBtn);
        backButton.setOnClickListener(new SearchClickListener(this));
    }

    /**
     * 初始化加载中页面和错误页面
     */
    private void initLoadingViews() {
        // 添加加载中页面
        listLayout = (RelativeLayout) findViewById(R.id.xlist_layout);
        LayoutInflater mInflater = LayoutInflater.from(this);
        loadingView = (FrameLayout) mInflater.inflate(R.layout.clock_loading_layout, null);
        // The loading view is centered in listLayout.
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        listLayout.addView(loadingView, loadingParams);

        //添加错误页面
        errorView = mInflater.inflate(R.layout.mycourse_error_hand_layout, null);
        // Tag is -1 before any load. onError sets it to 1 (network error) and empty results set it
        // to 2.
        errorView.setTag(-1);
        errorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        errorParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        refreshButton = (ImageView) errorView.findViewById(R.id.refresh_hand_btn);
        // The refresh button and text view are also stored on errorView as tags keyed by their own
        // ids.
        errorView.setTag(R.id.refresh_hand_btn, refreshButton);
        loadingText = (TextView) errorView.findViewById(R.id.txt_loading);
        errorView.setTag(R.id.txt_loading, loadingText);
        listLayout.addView(errorView, errorParams);
        // initListView replaces this listener, because a view keeps only one click listener.
        errorView.setOnClickListener(new ErrorReloadClickListener(this));
    }

    /**
     * Created with the activity and handed to the adapter in initListView.
     */
    private View.OnClickListener filterClickListener = new FilterClickListener(this);

    /**
     * 绑定对话框视图控件
     */
    private void bindDialogViews(View v, final Dialog dialog, TripContact survey) {
        titleText = (TextView) v.findViewById(R.id.questionnaire_listitem_title);
        countText = (TextView) v.findViewById(R.id.questionnaire_listitem_count);
        answerText = (TextView) v.findViewById(R.id.questionnaire_listitem_answer);
        instructionText = (TextView) v.findViewById(R.id.questionnaire_listitem_instru);
        startButton = (Button) v.findViewById(R.id.questionnaire_start_btn);
        // The button text is chosen next. Address "1" uses the 评估 wording and "2" the 调查 wording;
        // postcode "0" gives the 进入 text and any other postcode the 回顾 text, so address "2" with
        // postcode "5" shows 回顾调查. Any other address keeps the layout's text.
        startButton.setOnClickListener(new StartSurveyClickListener(this, survey, dialog));

        // 评估
        if ("1".equals(survey.getAddress())){
            // 已经完成
            if (!"0".equals(survey.getPostcode())){
                startButton.setText("回顾评估");
            } else { // 未完成
                startButton.setText("进入评估");
            }
        } else if ("2".equals(survey.getAddress())){ // 调研
            if (!"0".equals(survey.getPostcode())){
                startButton.setText("回顾调查");
            } else { // 未完成
                startButton.setText("进入调查");
            }
        }

        returnButton = (Button) v.findViewById(R.id.return_btn);
        returnButton.setOnClickListener(new CloseDialogListener(this, dialog));
        titleText.setText(survey.getName());
    }

    // 返回按钮
    private Button returnButton;

    /**
     * Created together with the activity, so messages sent from the callbacks are handled on that
     * thread's looper, where the views live.
     */
    private Handler handler = new SurveyListHandler(this);

    public void showSurveyDialog(TripContact survey) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_questionnaire_common, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        bindDialogViews(v, dialog, survey);
        dialog.setContentView(v);
        // Not cancelable, so the back key leaves it open and the return button's
        // CloseDialogListener cancels it.
        dialog.setCancelable(false);
        dialog.show();
        // 加载问卷调研内容
        loadSurveyQuestions(survey);
    }

    /**
     * 加载问卷调研内容
     */
    private void loadSurveyQuestions(TripContact survey) {
        // Integer.valueOf throws for a non-numeric address. The empty catch then drops the
        // request, so SubmitResponseCallback never runs for this dialog.
        try{
            ValueRecordProto.ValueRecord.ValueRecordBuilder request = ValueRecordProto.ValueRecord.newBuilder();
            // The ValueRecord carries the survey id in timeMillis and the numeric address in
            // value.
            request.setTimeMillis(survey.getId());
            request.setValue(Integer.valueOf(survey.getAddress()));
            ValueRecordProto.ValueRecord version = request.buildChecked();
            HttpRequest2 requestTask = new HttpRequest2(ServerConfig.surveyDetailUrl, null);
            requestTask.setBody(version.toByteArray());
            requestTask.setCallback(new SubmitResponseCallback(this));
            requestTask.executeAsync((Activity) this);
        } catch (Exception e){
        }
    }

    /**
     * 错误页面和加载中页面的布局
     */
    private RelativeLayout listLayout;

    /**
     * 返回按钮
     */
    private RelativeLayout topBackLayout;

    private void initTitleBar() {
        TextView title = (TextView) this.findViewById(R.id.top_title);
        title.setText("调研评估");

        topBackLayout = (RelativeLayout) findViewById(R.id.top_backBtn_lyt);
        topBackLayout.setOnClickListener(new FinishClickListener(this));
    }

    /**
     * 加载调研评估列表
     */
    private void loadSurveys(String keyword) {
        try {
            // Set before the request is built so that startLoading and onResume refuse a second
            // load. The catch clears it if building or sending fails.
            loading = true;
            ApiRequest.Builder request = ApiRequest.newBuilder();
            // The first page always starts at 1, and later pages continue after the items already
            // in the adapter, so 12 items shown gives startIndex 13. The page size is 12.
            if (1 == pageIndex) {
                request.setStartIndex(1);
            } else {
                request.setStartIndex(adapter.getCurrentSize() + 1);
            }
            request.setPageSize(Integer.parseInt("12"));
            request.setKeyword(keyword);
            request.setSurveyType(surveyType);
            ApiRequest apiRequest = request.build();
            requestTask = new HttpRequest2(ServerConfig.surveyListUrl, null);
            requestTask.setBody(apiRequest.toByteArray());
            requestTask.setCallback((RequestCallback) this);
            requestTask.executeAsync((Activity) this);

        } catch (Exception e) {
            loading = false;
            e.printStackTrace();
        }
    }

    // 供同包中的监听器调用私有的加载方法
    static void startLoadSurveys(SurveyListActivity activity, String keyword) {
        activity.loadSurveys(keyword);
    }

    @Override
    public void onCancel() {
        // A cancelled request only frees loading. The views and items stay as they were.
        loading = false;
        state = 1;
    }

    @Override
    public void onError() {
        loading = false;
        totalCount = 0;
        state = 1;
        errorView.setTag(1); // 网络异常

        surveyItems.clear();

        // The message is sent with surveyItems empty, and the handler still ends the loading view
        // and refreshes the list.
        Message message = handler.obtainMessage();
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onFinish(byte[] result) {
        // Cleared first so that every branch below, including the parse-exception path, allows the
        // next load.
        loading = false;
        if (result != null) {
            try {
                // Cleared before parsing, so a parse failure leaves it empty. In that case no
                // message is sent and the loading view stays as it was.
                surveyItems.clear();
                SurveyListResponse response = SurveyListResponse.parseFrom(result);

                if (response.getHeader().getCode() == 1) {

                    // 获得总记录数
                    totalCount = response.getTotalCount();
                    // 获得调研列表
                    List<SurveyItem> surveys = response.getSurveysList();

                    if (surveys != null && surveys.size() > 0) {
                        for (SurveyItem s : surveys) {
                            TripContact item = new TripContact();
                            item.setId(s.getId());
                            item.setName(s.getName());
                            item.setAddress(s.getAddress());
                            item.setPhone(s.getPhone());
                            item.setEmail(s.getEmail());
                            item.setCity(s.getCity());
                            item.setPostcode(s.getPostcode());
                            item.setMemo(s.getMemo());
                            item.setSource(s.getSource());
                            item.setStatus(s.getStatus());

                            surveyItems.add(item);
                        }
                        // Advanced only when the page had items. For example, page 1 with 12 items
                        // makes pageIndex 2, so the next request starts after the adapter's size.
                        pageIndex = pageIndex + 1;

                        Message message = handler.obtainMessage();
                        message.what = 0;
                        handler.sendMessage(message);
                    } else {
                        // An empty page, a header code other than 1 and a null result all end the
                        // same way: state 2, errorView tag 2, replaceOnLoad off and a what 0
                        // message with surveyItems empty.
                        state = 2;// 无搜索结果
                        errorView.setTag(2);
                        adapter.replaceOnLoad = false;

                        Message message = handler.obtainMessage();
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                } else {
                    state = 2;// 无搜索结果
                    errorView.setTag(2);
                    adapter.replaceOnLoad = false;

                    Message message = handler.obtainMessage();
                    message.what = 0;
                    handler.sendMessage(message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            state = 2;// 无搜索结果
            errorView.setTag(2);
            adapter.replaceOnLoad = false;

            Message message = handler.obtainMessage();
            message.what = 0;
            handler.sendMessage(message);
        }
    }

    /**
     * 初始化调研评估列表视图
     */
    private void initListView() {
        listView = (XListView) findViewById(R.id.mysurvey_xlist);
        listView.setClickRefreshEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new RefreshListener(this));
        listView.setErrorView(errorView, new ShowSurveyListListener(this));
        errorView.setOnClickListener(new ShowSurveyListListenerAlt(this));
        adapter = new SurveyListAdapter(this, 0, filterClickListener);
        listView.setAdapter(adapter);
    }

    /**
     * 列表为空时读取调研评估列表
     */
    @Override
    protected void onResume() {
        // Loads only when idle and holding no items. Coming back after an empty or failed load
        // therefore fetches again with surveyType 0, while a screen with results is left alone.
        if (!this.loading && surveyItems.size() == 0) {
            this.surveyType = 0;
            startLoading();
        }

        super.onResume();
    }

    final void startLoading() {
        // loading is set before the 300 ms delay, so taps during the delay only get the wait
        // toast. SearchRunnable then runs on this thread's looper.
        if (loading) {
            ToastUtil.showToast("正在读取数据请稍等...");
        } else {
            loading = true;
            errorView.setVisibility(View.GONE);
            new Handler().postDelayed(new SearchRunnable(this), 300);
        }
    }

    final void refreshListView() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // No-more-data is flagged once the adapter holds totalCount items: 24 of 30 allows another
        // page, and 30 of 30 does not.
        listView.setCenterCourseNoMoreData(adapter.getCurrentSize() >= totalCount);
        refreshDate = new Date();
        listView.setRefreshTime(DateFormatUtil.formatDate(refreshDate));
    }

}
