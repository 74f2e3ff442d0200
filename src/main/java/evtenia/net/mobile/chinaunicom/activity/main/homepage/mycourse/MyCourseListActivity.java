/*
 * Loads the user's courses from the server twelve at a time and lets the user search them and
 * switch between course categories. loadCourses sends a protobuf request built from page,
 * courseType and the keyword, asynchronously and with this activity as the callback. onFinish or
 * onError then fills courses and posts a message, and ListMessageHandler pushes courses into the
 * adapter and clears the loading flag. The listener classes reset the shared page, totalCount and
 * keyword fields and the adapter's append and filtered flags before each load. The integer tag on
 * errorView records the last outcome.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse.adapter.CourseFilterAdapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import evtenia.net.proto.mobile.message.request.CourseListRequestProtos;
import evtenia.net.proto.mobile.message.response.CourseItemProto;
import evtenia.net.proto.mobile.message.response.CourseListProtos;

/**
 * 我的课程列表页面
 */

public class MyCourseListActivity extends BaseActivity implements RequestCallback {

    private RelativeLayout topBackLayout; // 返回按钮的布局
    private RelativeLayout xlistLayout;

    private ImageButton searchButton; // 搜索按钮
    EditText searchEdit; // 搜索的编辑框

    FrameLayout loadingLayout; // 加载布局
    /**
     * Its integer tag is -1 before any load, 0 once a search starts, 1 after an error and 2 after
     * an empty or rejected response; exitSearch puts back the saved errorCode.
     */
    View errorView; // 加载错误时的布局
    private RelativeLayout.LayoutParams errorLayoutParams;
    XListView courseListView; // 我的课程的xlistView
    CourseFilterAdapter adapter;
    /**
     * Keeps the last outcome across a search so that exitSearch can restore it on errorView: 1 on
     * error or cancel, 2 on an empty or rejected response.
     */
    private int errorCode; // 错误代码

    Date lastRefreshTime;
    /**
     * Next page to request. Page 1 sends start index 1, and onFinish increments the value only
     * after a response that contains courses.
     */
    int page = 1; // 当前页数
    int totalCount = 0; // 总个数
    /**
     * True from loadCourses until onFinish starts, ListMessageHandler runs or building the request
     * throws.
     */
    boolean loading = false; // 正在加载标识

    String keyword; // 关键词

    public boolean offlineState = true; // 离线状态的记录
    InputMethodManager inputMethodManager; // 用于隐藏搜索键盘
    ArrayList<ContentInfo> courses = new ArrayList<ContentInfo>(); // 课程集合

    private HttpRequest2 requestTask = null; // 请求类
    private Handler messageHandler = new ListMessageHandler(this);

    private RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

    int courseType = 2; // 课程类型

    private View.OnClickListener errorClickListener = new CourseTabClickListener(this);

    /**
     * The single entry for server loads. A call made while a load is in flight only shows a toast,
     * so callers reset page and the adapter flags before calling.
     */
    final void loadCourses(String keyword) {

        if (loading) {
            ToastUtil.showToast("正在读取数据请稍等...");
        } else {
            loading = true;
            requestCourses(keyword);// 网络请求
        }
    }

    private void bindTopBar() {
        // 显示我的课程的top
        TextView titleTV = (TextView) this.findViewById(R.id.top_title); // 显示我的课程的title
        titleTV.setText("我的课程");

        topBackLayout = (RelativeLayout) this.findViewById(R.id.top_backBtn_lyt);
        topBackLayout.setOnClickListener(new BackClickListener(this));

        // 搜索框
        searchEdit = (EditText) this.findViewById(R.id.searchET);
        searchButton = (ImageButton) this.findViewById(R.id.searchBtn);
        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    /**
     * Sends page size 12 and query type 2. The keyword is sent only when it is non-empty and the
     * adapter is filtered; otherwise it is empty, so a tab switch or a plain refresh lists the
     * whole category.
     */
    private void requestCourses(String keyword) {

        try {
            CourseListRequestProtos.CourseListRequest.Builder courseRequest = CourseListRequestProtos.CourseListRequest.newBuilder();
            boolean isPullDown = (1 == page);

            if (isPullDown) {
                courseRequest.setStartIndex(1);
            } else {
                // After the first page, the start index is sent as displayedSize() + 1, e.g. 12
                // shown gives 13.
                courseRequest.setStartIndex(adapter.displayedSize() + 1);
            }
            courseRequest.setPageSize(Integer.parseInt("12"));
            courseRequest.setQueryType(2);

            if (!TextUtils.isEmpty(keyword)) {
                if (adapter.filtered) {
                    courseRequest.setKeyword(keyword);
                } else {
                    courseRequest.setKeyword("");
                }
            } else {
                courseRequest.setKeyword("");
            }
            courseRequest.setCourseType(courseType);// 设置课程类型

            LogUtil.logDebug("Type::" + courseRequest.getQueryType() + "mark::" + courseRequest.getCourseType());

            requestTask = new HttpRequest2(ServerConfig.myCourseUrl, null);
            requestTask.setBody(courseRequest.build().toByteArray());
            requestTask.setCallback(this);
            requestTask.executeAsync(this);
        } catch (Exception e) {
            loading = false;
            e.printStackTrace();
        }
    }

    /**
     * Inflates the loading and error views without a parent so that initCourseList can add both,
     * centered, to the list's container. The error view also stores its refresh image and message
     * text as tags keyed by their ids.
     */
    private void createStateViews() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        loadingLayout = (FrameLayout) inflater.inflate(R.layout.clock_loading_layout, null);
        loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        errorView = inflater.inflate(R.layout.mycourse_error_hand_layout, null);
        errorView.setTag(Integer.valueOf(-1));
        errorLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        errorLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        ImageView refreshButton = (ImageView) errorView.findViewById(R.id.refresh_hand_btn);
        errorView.setTag(R.id.refresh_hand_btn, refreshButton);

        TextView loadingText = (TextView) errorView.findViewById(R.id.txt_loading);
        errorView.setTag(R.id.txt_loading, loadingText);
    }

    /**
     * Must run after createStateViews, because it attaches loadingLayout and errorView and hands
     * errorView to the list. All three refresh modes are enabled and routed to
     * CourseListRefreshListener.
     */
    private void initCourseList() {
        xlistLayout = (RelativeLayout) this.findViewById(R.id.xlist_layout);
        xlistLayout.addView(loadingLayout, loadingLayoutParams);
        xlistLayout.addView(errorView, errorLayoutParams);

        courseListView = (XListView) this.findViewById(R.id.xListView);
        courseListView.setClickRefreshEnable(true);
        courseListView.setPullRefreshEnable(true);
        courseListView.setPullLoadEnable(true);
        courseListView.setXListViewListener(new CourseListRefreshListener(this));

        courseListView.setErrorView(errorView, new EmptyViewClickListener(this));

        errorView.setOnClickListener(new ErrorViewClickListener(this));

        adapter = new CourseFilterAdapter(this, 0, errorClickListener);
        courseListView.setAdapter(adapter);
    }

    /**
     * Tells the list whether more data remains and stamps the refresh time. For example, 12 shown
     * of 30 keeps load-more available, while 30 of 30 marks no more data.
     */
    final void updateRefreshState() {
        // A tab click hides the list while it loads.
        courseListView.setVisibility(View.VISIBLE);
        courseListView.setCenterCourseNoMoreData(adapter.displayCount() >= totalCount);

        lastRefreshTime = new Date();
        courseListView.setRefreshTime(DateFormatUtil.formatDate(lastRefreshTime));
    }

    /**
     * Enters search mode. It cancels any pending request and turns on filtering; when courses are
     * shown, it empties the list and zeroes totalCount so the list starts blank until a keyword is
     * searched.
     */
    public void resetCourseList() {
        errorView.setTag(Integer.valueOf(0));
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.INVISIBLE);
        }
        if (requestTask != null) {
            requestTask.cancel();
            LogUtil.logError("请求取消了");
        }
        adapter.filtered = true;
        if (adapter.displayCount() > 0) {

            totalCount = 0;
            adapter.append = false;
            courses.clear();
            adapter.addCourses(courses);
        }
        updateRefreshState();
    }

    /**
     * Starts a keyword search. It cancels any pending request, clears what is shown, resets to
     * page 1 with filtering on, stores the keyword for later load-more calls and then loads.
     * SearchClickListener calls it only while loading is false, so the loadCourses guard lets the
     * request through.
     */
    public void searchCourses(String keyword) {
        if (loadingLayout.getVisibility() == View.INVISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        errorView.setTag(Integer.valueOf(0));
        if (requestTask != null) {
            requestTask.cancel();
            LogUtil.logError("请求取消了");
        }

        adapter.append = false;
        adapter.filtered = true;
        if (adapter.displayCount() > 0) {
            courses.clear();
            adapter.addCourses(courses);
        }
        page = 1;
        totalCount = 0;
        updateRefreshState();
        loadingLayout.setVisibility(View.VISIBLE);
        this.keyword = keyword;
        loadCourses(keyword);
    }

    /**
     * Leaves search mode. It hides both state views, clears the keyword and filtering, has the
     * adapter recompute what it shows, and puts the saved errorCode back on errorView.
     */
    public void exitSearch() {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.INVISIBLE);
        }
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.INVISIBLE);
        }
        if (requestTask != null) {
            requestTask.cancel();
            LogUtil.logError("请求取消了");
        }
        keyword = "";
        adapter.filtered = false;
        adapter.refreshDisplayed(); // 刷新条件
        adapter.notifyDataSetChanged();
        errorView.setTag(Integer.valueOf(errorCode));
        updateRefreshState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Outside MlsApplication.debugMode, a course returned from the detail screen is passed to
        // adapter.removeConflicting.
        if ((data != null) && !MlsApplication.debugMode) {
            ContentInfo course = (ContentInfo) data.getSerializableExtra("currentCourse");
            // 用返回的课程更新列表
            adapter.removeConflicting(course);
        }
    }

    /**
     * Records a cancel as errorCode 1. No message is posted, so the handler does not run for a
     * cancel.
     */
    @Override
    public void onCancel() {
        errorCode = 1;
    }

    /**
     * bindTopBar runs before any load because the refresh listener reads searchEdit. If the new
     * adapter is filtered it goes through exitSearch; if it shows nothing, the first load of all
     * courses starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_mycourse_listview);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        createStateViews();

        bindTopBar();

        initCourseList();

        if (adapter.filtered) {
            exitSearch();
        } else if (adapter.displayCount() == 0) {
            courseType = 2;// 课程类型为全部
            loadCourses("");
        }
    }

    /**
     * Resets paging, search and error state and cancels any in-flight request. Pending what=0
     * messages are removed so ListMessageHandler does not update views after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        totalCount = 0;
        messageHandler.removeMessages(0);

        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.INVISIBLE);
        }
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.INVISIBLE);
        }
        loading = false;

        if (requestTask != null) {
            requestTask.cancel();
        }
        adapter.filtered = false;
        page = 1;
        totalCount = 0;
        messageHandler.removeMessages(0);

        keyword = "";
        courses.clear();
        errorCode = 0;
    }

    /**
     * Clears courses and totalCount, sets errorCode and the tag to 1, and posts a message so the
     * handler passes an empty list to the adapter and clears the loading flag.
     */
    @Override
    public void onError() {
        totalCount = 0;
        errorCode = 1;
        errorView.setTag(Integer.valueOf(1));
        courses.clear();
        Message mg = messageHandler.obtainMessage();
        mg.what = 0;
        messageHandler.sendMessage(mg);
    }

    @Override
    public void onFinish(byte[] response) {
        // Cleared before parsing, so a new load can start even if parsing throws; in that case
        // nothing is posted and the exception is only printed.
        loading = false;
        if (response != null) {
            try {
                CourseListProtos.CourseListResponse courseList = CourseListProtos.CourseListResponse.parseFrom(response);

                // courses holds only this page. Whether it replaces or extends the display is left
                // to the adapter's append flag when the handler calls addCourses.
                courses.clear();
                // Header code 1 counts as success; any other code is handled like an empty result
                // with errorCode 2.
                if (courseList.getHeader().getCode() == 1) { // 是否为成功状态
                    totalCount = courseList.getTotal();// 获得总的条数
                    List<CourseItemProto.CourseItem> itemList = courseList.getCourseList();
                    LogUtil.logError("在学total：" + totalCount);

                    if (itemList != null && !itemList.isEmpty()) {
                        Iterator<CourseItemProto.CourseItem> result = itemList.iterator();
                        while (result.hasNext()) {
                            CourseItemProto.CourseItem e = result.next();
                            ContentInfo course = new ContentInfo();
                            course.setPath(e.getPath());
                            course.setToken(e.getToken());
                            // Booleans are stored as 1/0 or "1"/"0": elective goes in count,
                            // published in publishDate and selected in coverPath.
                            course.setCount(e.getElective() ? 1 : 0);
                            course.setChecksum(e.getChecksum());
                            // Server paths are made absolute by prefixing ServerConfig.hostUrl,
                            // and pageUrl fills both pageUrl and source.
                            course.setPageUrl(ServerConfig.hostUrl + e.getPageUrl());
                            course.setBanner(ServerConfig.hostUrl + e.getBanner());
                            course.setSource(ServerConfig.hostUrl + e.getPageUrl());
                            course.setId(Long.valueOf(e.getId()));
                            course.setExtra2("" + e.getExtra2());
                            course.setExtra3("" + e.getExtra3());
                            course.setKind(e.getKind());
                            course.setHash(String.valueOf(e.getHash()));
                            course.setName(e.getName());
                            course.setFileName(e.getFileName());
                            course.setSeq(e.getSeq());
                            String updatedId = "" + e.getUpdatedAt();
                            if (updatedId.isEmpty()) {
                                updatedId = "0";
                            }
                            course.setUpdatedAt(updatedId);
                            String region = "" + e.getRegion();
                            if (!region.isEmpty()) {
                                course.setRegion(region);
                            }
                            course.setPublishDate(e.getPublished() ? "1" : "0");
                            course.setExtra1(e.getExtra1());
                            course.setCoverPath(e.getSelected() ? "1" : "0");
                            course.setPageCount(R.drawable.my_course_default);
                            course.setAuthor(String.valueOf(e.getAuthor()));
                            course.setExtra4("" + e.getAuthor());
                            course.setFormat(e.getFormat());
                            course.setWriter(e.getWriter());
                            courses.add(course);
                        }
                        // page advances only when courses arrived. After page 1 it becomes 2, and
                        // the next request starts at displayedSize() + 1.
                        page = page + 1;
                        Message mg = messageHandler.obtainMessage();
                        mg.what = 0;
                        messageHandler.sendMessage(mg);
                    } else {
                        // An empty page still posts a message so the handler clears the loading
                        // state. append is turned off before the handler passes the empty list to
                        // the adapter.
                        errorCode = 2;
                        errorView.setTag(Integer.valueOf(2));
                        adapter.append = false;

                        Message mg = messageHandler.obtainMessage();
                        mg.what = 0;
                        messageHandler.sendMessage(mg);
                    }

                } else {
                    errorCode = 2;
                    errorView.setTag(Integer.valueOf(2));
                    adapter.append = false;
                    Message mg = messageHandler.obtainMessage();
                    mg.what = 0;
                    messageHandler.sendMessage(mg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            errorCode = 2;
            errorView.setTag(Integer.valueOf(2));
            adapter.append = false;
            Message mg = messageHandler.obtainMessage();
            mg.what = 0;
            messageHandler.sendMessage(mg);
        }
    }
}
