/*
 * Shows a pull-to-refresh list of recommended courses fetched page by page from the server as
 * protobuf, with an optional keyword search. loadData refuses overlapping requests and calls
 * requestCourses, which posts an ApiRequest through HttpRequest2 with this activity as the
 * callback; onFinish, onError and onCancel receive the outcome. onFinish converts the reply's
 * gallery and course items into ContentInfo objects in the shared courses list, then posts message
 * 0 to RefreshHandler. RefreshHandler hands that list to the adapter, hides the loading view and
 * clears isLoading. The errorView tag and errorState record the last outcome: -1 at start, 0 after
 * a cancel or a new search, 1 after a failed request, and 2 after a bad or empty reply.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.provincerecommend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.provincerecommend.adapter.CourseListAdapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.utils.DateUtils;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.mobile.message.response.CourseItemProto;
import evtenia.net.proto.mobile.message.response.CourseListProto;

public class ProvinceRecommendActivity extends BaseActivity implements RequestCallback {

    public boolean isFirstLoad = true;
    View errorView;
    XListView courseList;
    CourseListAdapter courseAdapter;
    FrameLayout loadingView;
    /**
     * Next page to request; 1 means the first page, and onFinish increments it after each
     * non-empty page.
     */
    int pageIndex = 1;
    /**
     * Total reported by the last successful reply, compared with the adapter's getRemainingCount()
     * to decide whether more can load. It is reset to 0 before each request.
     */
    int totalPages = 0;
    /**
     * Set by loadData and cleared by RefreshHandler, or by requestCourses when building the
     * request throws. While it is true, new loads and search clicks are refused.
     */
    boolean isLoading = false;
    /**
     * Filled by onFinish and read by RefreshHandler. It is cleared before each reply is converted
     * and on error.
     */
    ArrayList<ContentInfo> courses = new ArrayList<>();
    /**
     * Created on the thread that builds the activity. Request callbacks post to it, and every
     * message triggers the same refresh whatever its contents.
     */
    private Handler handler = new RefreshHandler(this);
    private HttpRequest2 requestTask = null;
    private RelativeLayout listLayout;
    private RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private ViewGroup.LayoutParams errorLayoutParams;
    /**
     * Last error outcome, kept apart from the errorView tag so that clearSearch can restore the
     * tag after search has set it to 0.
     */
    private int errorState;
    private boolean fromHomepage;
    Date lastRefreshDate;
    /**
     * Last search text, which onLoadMore reuses so that later pages keep the same filter.
     */
    String keyword;
    private RelativeLayout topLayout;
    private TextView titleView;
    private RelativeLayout backButtonLayout;
    /*搜索相关*/
    EditText searchEditText;
    private ImageButton searchButton;
    InputMethodManager inputMethodManager;

    /**
     * Entry point for every fetch; a second call while a fetch is in flight only shows a toast.
     * Because totalPages is reset before the request, updateLoadMoreState treats the list as
     * complete until the reply arrives.
     */
    final void loadData(String option) {
        if (isLoading) {
            ToastUtil.showToast("正在读取数据请稍等...");
        } else {
            totalPages = 0;
            isLoading = true;
            requestCourses(option);
        }
    }

    private void initViews() {
        // The title bar is shown only when the activity was opened with the homepage extra, while
        // the back button is made visible in both cases. fromHomepage must already be read, as
        // onCreate does.
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("推荐课程");
        if (fromHomepage) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
        backButtonLayout = (RelativeLayout) findViewById(R.id.top_backBtn_lyt);
        backButtonLayout.setVisibility(View.VISIBLE);
        backButtonLayout.setOnClickListener(new BackClickListener(this));
        searchEditText = (EditText) findViewById(R.id.searchET);
        searchButton = (ImageButton) findViewById(R.id.searchBtn);
        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    /**
     * Builds and sends one page request. Page 1 starts at index 1, and later pages start one past
     * the adapter's getRemainingCount(), so with 12 counted items the next start is 13. The
     * keyword is sent only when searchKey is non-empty and the adapter is in paginated mode;
     * otherwise an empty keyword is sent. If building or sending fails, isLoading is cleared so
     * that the next loadData is not refused.
     */
    private void requestCourses(String searchKey) {
        try {
            ApiRequest.Builder requestBuilder = ApiRequest.newBuilder();
            ApiRequest.Builder request = 1 == pageIndex ? requestBuilder.setStartIndex(1) : requestBuilder.setStartIndex(courseAdapter.getRemainingCount() + 1);
            // Page size of 12 items.
            request.setPageSize(Integer.parseInt("12"));
            request.setType(1);
            if (TextUtils.isEmpty(searchKey) || !courseAdapter.paginated) {
                request.setKeyword("");
            } else {
                request.setKeyword(searchKey);
            }
            requestTask = new HttpRequest2(ServerConfig.recommendListUrl, null);
            requestTask.setBody(request.build().toByteArray());
            requestTask.setCallback(this);
            requestTask.executeAsync(this);
        } catch (Exception exception) {
            isLoading = false;
            exception.printStackTrace();
        }
    }

    private void initLoadingViews() {
        // Inflates the loading and error views that initListView later places over the list, so
        // this must run before initListView. The error view keeps its state in its plain tag,
        // starting at -1, and stores its refresh button and text view as keyed tags under their
        // ids.
        LayoutInflater layoutInflater = LayoutInflater.from(this.getApplicationContext());
        loadingView = (FrameLayout) layoutInflater.inflate(R.layout.clock_loading_layout, null);
        // Centres the loading view.
        loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        errorView = layoutInflater.inflate(R.layout.error_hand_layout, null);
        errorView.setTag(-1);
        errorLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        ImageView refreshButton = (ImageView) errorView.findViewById(R.id.refresh_hand_btn);
        errorView.setTag(R.id.refresh_hand_btn, refreshButton);
        TextView loadingText = (TextView) errorView.findViewById(R.id.txt_loading);
        errorView.setTag(R.id.txt_loading, loadingText);
    }

    private void initListView() {
        // Places the loading and error views over the list and turns on pull refresh, load-more
        // and click refresh. It also wires the listeners and creates the adapter, so anything that
        // reads courseAdapter must run after this.
        listLayout = (RelativeLayout) findViewById(R.id.xlist_layout);
        listLayout.addView(this.loadingView, this.loadingLayoutParams);
        listLayout.addView(this.errorView, this.errorLayoutParams);

        courseList = (XListView) findViewById(R.id.xListView);
        courseList.setClickRefreshEnable(true);
        courseList.setPullRefreshEnable(true);
        courseList.setPullLoadEnable(true);
        courseList.setXListViewListener(new RecommendListListener(this));
        courseList.setErrorView(errorView, new RecommendRefreshListener(this));
        errorView.setOnClickListener(new RecommendRetryListener(this));

        //数据展示/适配器
        courseAdapter = new CourseListAdapter(this);
        courseList.setAdapter(courseAdapter);
    }

    /**
     * 设置项目列表底部事件
     */
    final void updateLoadMoreState() {
        // search hides the list while it loads.
        courseList.setVisibility(View.VISIBLE);
        // The no-more-data footer is set when the adapter already holds at least totalPages, using
        // the centred variant when there is a gallery. Example: with totalPages 30, 24 held means
        // more can load and 30 held means none. Right after a reset to 0, any count meets this
        // test, so the list shows as complete.
        if (courseAdapter.hasGallery) {
            courseList.setCenterCourseNoMoreData(courseAdapter.getRemainingCount() >= totalPages);
        } else {
            courseList.setNoMoreData(courseAdapter.getRemainingCount() >= totalPages);
        }

        //更新刷新时间
        lastRefreshDate = new Date();
        courseList.setRefreshTime(DateFormatUtil.formatDate(lastRefreshDate));
    }

    //取消请求
    public void cancelRequest() {
        // Sets the error view's tag to 0, hides the loading view and cancels any request in
        // flight. isLoading is left unchanged.
        errorView.setTag(0);
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (requestTask != null) {
            requestTask.cancel();
            LogUtil.logError("请求取消了");
        }
    }

    public void search(String option) {
        // Starts a new search from page 1. It cancels any request in flight, makes the adapter
        // treat the reply as a first page, and turns on paginated mode only for a non-empty
        // option.
        if (loadingView.getVisibility() == View.INVISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        errorView.setTag(0);
        if (requestTask != null) {
            requestTask.cancel();
            LogUtil.logError("请求取消了");
        }

        courseAdapter.firstPage = true;

        if (!option.equals("")) {
            courseAdapter.paginated = true;
        } else {
            courseAdapter.paginated = false;
        }
        pageIndex = 1;
        totalPages = 0;
        // updateLoadMoreState makes the list visible, so it has to run before the list is hidden.
        // The list then stays hidden behind the loading view until RefreshHandler calls
        // updateLoadMoreState again.
        updateLoadMoreState();

        courseList.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        keyword = option;
        loadData(option);
    }

    public void clearSearch() {
        // Leaves search mode. It hides the loading and error views, cancels any request, and has
        // the adapter switch back through selectSourceList.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.INVISIBLE);
        }
        if (requestTask != null) {
            requestTask.cancel();
            LogUtil.logError("请求取消了");
        }
        keyword = "";
        courseAdapter.paginated = false;
        courseAdapter.selectSourceList();
        courseAdapter.notifyDataSetChanged();
        // Restores the tag from errorState, because search had overwritten it with 0.
        errorView.setTag(errorState);
        updateLoadMoreState();
    }

    //从其他页面返回时调用
    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        // When another screen returns an intent, copies a changed cover path onto entries in
        // courses with the same id. Entries whose cover path is null are left alone, and nothing
        // happens when the intent is null or debugMode is on.
        super.onActivityResult(paramInt1, paramInt2, paramIntent);

        //项目封面发生变化
        if (paramIntent != null && !MlsApplication.debugMode) {
            ContentInfo currentCourse = (ContentInfo) paramIntent.getSerializableExtra("currentCourse");
            for (final ContentInfo course : courses) {
                if (currentCourse.getId().equals(course.getId())
                        && course.getCoverPath() != null && !currentCourse.getCoverPath().equals(course.getCoverPath())) {
                    course.setCoverPath(currentCourse.getCoverPath());
                }
            }
            courseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancel() {
        // A cancelled request is recorded as error state 1 without touching the error view or
        // posting a refresh.
        errorState = 1;
    }

    /**
     * =========================================生命周期部分  start==================================================
     */

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle paramBundle) {
        // Order matters here: the loading and error views must exist before initListView adds
        // them, and fromHomepage must be read before initViews uses it.
        super.onCreate(paramBundle);

        setContentView(R.layout.activity_myfavorite);

        //从homepage传入参数判断
        fromHomepage = getIntent().getBooleanExtra("homepage", false);

        //获取输入法控制句柄
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        //初始化加载视图
        initLoadingViews();

        //初始化控件
        initViews();

        // 1.添加加载等待框
        // 2. 添加下拉列表
        // 3. 绑定数据
        // 4. 设置监听事件
        initListView();


        // In paginated mode clearSearch resets the adapter; otherwise the first page is fetched
        // only when the adapter holds nothing yet.
        if (courseAdapter.paginated) {
            clearSearch();
        } else if (courseAdapter.getRemainingCount() == 0) {
            loadData("");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the request in flight, removes pending refresh messages so RefreshHandler does
        // not run after destruction, and resets paging, search and error state.
        super.onDestroy();
        totalPages = 0;
        handler.removeMessages(0);
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.INVISIBLE);
        }
        isLoading = false;
        if (requestTask != null) {
            requestTask.cancel();
        }
        courseAdapter.paginated = false;
        pageIndex = 1;
        totalPages = 0;
        handler.removeMessages(0);
        keyword = "";
        courses.clear();
        errorState = 0;
    }

    /**
     * =========================================生命周期部分  end==================================================
     */

    @Override
    //请求出错
    public void onError() {
        // A failed request clears totalPages and courses and stores error state 1 in both
        // errorState and the tag. It still posts a refresh so that the loading view is hidden and
        // isLoading is cleared.
        totalPages = 0;
        errorState = 1;
        errorView.setTag(1);
        courses.clear();
        handler.sendEmptyMessage(0);
    }

    @Override
    //请求结束
    public void onFinish(byte[] bytes) {
        // An empty body is logged and passed on as an empty refresh.
        if (bytes.length == 0) {
            LogUtil.logError("课程读取失败！！！");
            courses.clear();
            handler.sendEmptyMessage(0);
            return;
        }
        CourseListProto.CourseList courseList = null;
        try {
            // On a parse failure, state 2 is recorded and a refresh is posted. courseList stays
            // null, so the check below returns without touching courses.
            courseList = CourseListProto.CourseList.parseFrom(bytes);
        } catch (InvalidProtocolBufferException parseException) {
            parseException.printStackTrace();
            LogUtil.logError("课程读取失败！！！");

            errorState = 2;
            errorView.setTag(2);
            courseAdapter.firstPage = true;
            handler.sendEmptyMessage(0);
        }
        if (courseList == null) {
            LogUtil.logError("课程读取失败！！！");
            return;
        }
        // courses is cleared once per reply, so for a first page it ends up holding the gallery
        // items followed by the regular items.
        courses.clear();
        // Header code 1 marks success. Any other code is handled like an empty page, with state 2
        // and firstPage reset.
        if (courseList.getHeader().getCode() == 1) {
            // Gallery items are read only for a first-page reply. hasGallery and galleryCount
            // record whether the reply had any and how many.
            if (courseAdapter.firstPage) {

                //轮播图
                List<CourseItemProto.CourseItem> galleryList = courseList.getGalleryList();
                if (galleryList != null && !galleryList.isEmpty()) {
                    courseAdapter.hasGallery = true;
                    courseAdapter.galleryCount = galleryList.size();

                    for (CourseItemProto.CourseItem courseItem : galleryList) {
                        ContentInfo course = new ContentInfo();
                        course.setPath(courseItem.getPath());
                        course.setToken(courseItem.getToken());
                        // The elective flag becomes a count of 1 or 0.
                        int countFlag = 0;
                        if (courseItem.getElective()) {
                            countFlag = 1;
                        }
                        course.setCount(countFlag);
                        course.setChecksum(courseItem.getChecksum());
                        // Relative paths from the server are prefixed with ServerConfig.hostUrl,
                        // and the page URL fills both pageUrl and source.
                        course.setPageUrl(ServerConfig.hostUrl + courseItem.getPageUrl());
                        course.setBanner(ServerConfig.hostUrl + courseItem.getBanner());
                        course.setSource(ServerConfig.hostUrl + courseItem.getPageUrl());
                        course.setId(courseItem.getId());
                        course.setExtra2(courseItem.getExtra2() + "");
                        course.setExtra3(courseItem.getExtra3() + "");
                        course.setKind(courseItem.getKind());
                        course.setHash(String.valueOf(courseItem.getHash()));
                        course.setName(courseItem.getName());
                        course.setScore(courseItem.getScore());
                        course.setPrice(courseItem.getPrice());
                        String updatedAt = courseItem.getUpdatedAt() + "";
                        if (updatedAt.isEmpty()) {
                            updatedAt = "0";
                        }
                        course.setUpdatedAt(updatedAt);
                        String region = courseItem.getRegion() + "";
                        if (!region.isEmpty()) {
                            course.setRegion(region);
                        }
                        // Boolean flags are stored as the strings "1" and "0". The selected flag
                        // goes into coverPath, which onActivityResult later compares.
                        course.setPublishDate(courseItem.getPublished() ? "1" : "0");
                        course.setExtra1(courseItem.getExtra1());
                        course.setCoverPath(courseItem.getSelected() ? "1" : "0");
                        // pageCount receives a drawable resource id.
                        course.setPageCount(R.drawable.my_course_default);
                        course.setAuthor(String.valueOf(courseItem.getAuthor()));
                        course.setExtra4(courseItem.getAuthor() + "");
                        course.setFormat(courseItem.getFormat());
                        course.setWriter(courseItem.getWriter());
                        course.setDesc2(courseItem.getDesc2());
                        course.setChecksum(courseItem.getChecksum());
                        course.setCategory(courseItem.getCategory());
                        course.setDetail(courseItem.getDetail());
                        course.setLabel(courseItem.getLabel());
                        course.setSign(courseItem.getSign());
                        courses.add(course);
                    }
                } else {
                    courseAdapter.hasGallery = false;
                    courseAdapter.galleryCount = 0;
                }
            }
            // The server's total replaces totalPages; updateLoadMoreState and onLoadMore read it.
            totalPages = courseList.getTotal();
            List<CourseItemProto.CourseItem> list = courseList.getItemList();
            if (list != null && !list.isEmpty()) {
                // Uses the same field mapping as the gallery items above.
                for (CourseItemProto.CourseItem courseItem : list) {
                    //将服务器端课程信息转换为客户端的课程信息
                    ContentInfo course = new ContentInfo();
                    course.setPath(courseItem.getPath());
                    course.setToken(courseItem.getToken());
                    int countFlag = 0;
                    if (courseItem.getElective()) {
                        countFlag = 1;
                    }
                    course.setCount(countFlag);
                    course.setChecksum(courseItem.getChecksum());
                    course.setPageUrl(ServerConfig.hostUrl + courseItem.getPageUrl());
                    course.setBanner(ServerConfig.hostUrl + courseItem.getBanner());
                    course.setSource(ServerConfig.hostUrl + courseItem.getPageUrl());
                    course.setId(courseItem.getId());
                    course.setExtra2(courseItem.getExtra2() + "");
                    course.setExtra3(courseItem.getExtra3() + "");
                    course.setKind(courseItem.getKind());
                    course.setHash(String.valueOf(courseItem.getHash()));
                    course.setName(courseItem.getName());
                    course.setScore(courseItem.getScore());
                    course.setPrice(courseItem.getPrice());
                    String updatedAt = courseItem.getUpdatedAt() + "";
                    if (updatedAt.isEmpty()) {
                        updatedAt = "0";
                    }
                    course.setUpdatedAt(updatedAt);
                    String region = courseItem.getRegion() + "";
                    if (!region.isEmpty()) {
                        course.setRegion(region);
                    }
                    course.setPublishDate(courseItem.getPublished() ? "1" : "0");
                    course.setExtra1(courseItem.getExtra1());
                    course.setCoverPath(courseItem.getSelected() ? "1" : "0");
                    course.setPageCount(R.drawable.my_course_default);
                    course.setAuthor(String.valueOf(courseItem.getAuthor()));
                    course.setExtra4(courseItem.getAuthor() + "");
                    course.setFormat(courseItem.getFormat());
                    course.setWriter(courseItem.getWriter());
                    course.setDesc2(courseItem.getDesc2());
                    course.setCategory(courseItem.getCategory());
                    course.setDetail(courseItem.getDetail());
                    course.setLabel(courseItem.getLabel());
                    course.setSign(courseItem.getSign());
                    courses.add(course);
                }
                // Only a non-empty page advances pageIndex.
                pageIndex++;
                if (list.size() > 0) {
                }
                handler.sendEmptyMessage(0);
                return;
            }
            // A successful reply with no items counts as state 2, and the next load starts as a
            // first page.
            errorState = 2;
            errorView.setTag(2);
            courseAdapter.firstPage = true;
            handler.sendEmptyMessage(0);
        } else {
            errorState = 2;
            errorView.setTag(2);
            courseAdapter.firstPage = true;
            handler.sendEmptyMessage(0);
        }
    }

}
