/*
 * Shows the user's courses from the local course database in a list and offers a keyword search
 * over them. onCreate binds the views and calls loadCourses; only when MlsApplication.debugMode is
 * set does that reset paging and read through loadCoursePage. The search button goes through
 * searchOfflineCourse to loadOfflineCourses. Both paths share courses, page, totalCount and the
 * loading flag, and end by showing either the list or a no-results message inside the error view.
 * Tapping a row opens CourseDetailActivity for that course.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.database.CourseDao2;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

public class MyCourseGridActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private MlsApplication application;
    private CourseDao2 courseManager;

    private Context activityContext;

    private ImageButton searchButton;
    private Button closeButton;

    private XListView courseListView;
    private CourseListAdapter adapter;
    private ContentInfo selectedCourse;

    private EditText searchEdit;

    private ImageView refreshButton;

    private TextView loadingText;

    LinearLayout contentLayout;
    private InputMethodManager inputMethodManager;
    /**
     * Backing list for the adapter. loadOfflineCourses replaces it with the list the DAO returns,
     * so each load hands the current list to the adapter again through setCourses.
     */
    private List<ContentInfo> courses = new ArrayList<ContentInfo>();
    public int selectionMode = 0;
    private HttpRequest2 loadTask = null;
    String searchKeyword;
    int page = 1;
    /**
     * Count from the database's finished-course query. showCourseList compares it with the adapter
     * count to decide whether more data remains.
     */
    int totalCount = 0;
    /**
     * Set by loadCourses and cleared by both load methods, even when they throw. A load requested
     * while it is set only shows a toast.
     */
    public boolean loading = false;
    int pageLimit = 6;
    List<Object> cachedResults = new ArrayList<Object>();

    int offset = 0;

    String flag; // 启动时传入的 flag
    RelativeLayout loadingView; // 动画
    RelativeLayout errorView;

    // 绑定加载动画
    private void bindLoadingViews() {
        // Keeps the refresh image and message found inside the error view so that showEmptyState
        // can turn the error view into a no-results message.
        loadingView = (RelativeLayout) findViewById(R.id.loadingView_offline);
        errorView = (RelativeLayout) findViewById(R.id.error_hand_lyt);
        refreshButton = (ImageView) errorView.findViewById(R.id.refresh_hand_btn);
        loadingText = (TextView) errorView.findViewById(R.id.txt_loading);

        errorView.setOnClickListener(new GridErrorClickListener(this));
    }

    /**
     * Wires the search box, the search and close buttons and the list. Pull refresh, click refresh
     * and load-more are all turned off, so no gesture starts a load.
     */
    private void initCourseList() {
        searchEdit = (EditText) findViewById(R.id.course_list_search_eidt);
        searchButton = (ImageButton) findViewById(R.id.course_list_search_btn);
        closeButton = (Button) findViewById(R.id.mycourse_detail_close_btn);

        searchKeyword = searchEdit.getText().toString().trim();
        searchButton.setOnClickListener(this);

        closeButton.setOnClickListener(this);

        courseListView = (XListView) findViewById(R.id.mycourse_pull_refresh_grid);
        courseListView.setClickRefreshEnable(false);
        courseListView.setPullRefreshEnable(false);
        courseListView.setPullLoadEnable(false);

        adapter = new CourseListAdapter(this, courses);
        courseListView.setAdapter(adapter);

        courseListView.setOnItemClickListener(this);

        if (MlsApplication.debugMode) {
            Toast.makeText(activityContext, R.string.offline_login_state, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * activityContext is assigned before initCourseList because its debug-mode toast uses it. The
     * views are bound before loadCourses, which touches errorView. A saved instance restores
     * MlsApplication.debugMode from the "offlineState" entry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_mycourse_gridlist);

        application = (MlsApplication) getApplication();
        courseManager = new CourseDao2(DbHelper.getInstance(application), application);

        if (savedInstanceState != null) {
            MlsApplication.debugMode = savedInstanceState.getBoolean("offlineState");
        }
        flag = getIntent().getStringExtra("flag");
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        bindLoadingViews();
        initCourseList();

        loadCourses("");
    }

    /**
     * Uses the loading flag to block overlapping loads and hides the error view. The database read
     * happens only when MlsApplication.debugMode is set.
     */
    final void loadCourses(String keyword) {
        if (loading) {
            ToastUtil.showToast("正在读取数据请稍等...");
        } else {
            loading = true;
            errorView.setVisibility(View.INVISIBLE);//错误视图隐藏

            if (MlsApplication.debugMode) {
                resetAndLoad();
            }
        }
    }

    /**
     * Zeroes totalCount, page and offset and empties courses, so loadCoursePage takes its page-1
     * branch and starts from a clean list.
     */
    private void resetAndLoad() {//去掉相关信息恢复到初始状态进行请求
        totalCount = 0;
        page = 1;
        offset = 0;
        courses.clear();
        // 加载第一页数据
        loadCoursePage(String.valueOf(page), "12");

    }

    /**
     * Replaces the loading animation with the list. The list is marked as having no more data once
     * the adapter holds at least totalCount items: 10 of 10 marks it, 6 of 10 does not.
     */
    private void showCourseList() {
        // 隐藏动画
        loadingView.setVisibility(View.GONE);
        // 显示加载课程
        courseListView.setVisibility(View.VISIBLE);
        // 是否还有下一页数据
        courseListView.setNoMoreData(adapter.getCount() >= totalCount);

        adapter.notifyDataSetChanged();
    }

    /**
     * Reuses the error view as the no-results view by swapping its text and image. It is made
     * non-clickable so a tap on it does not start a retry.
     */
    private void showEmptyState() {
        // 隐藏动画
        loadingView.setVisibility(View.GONE);
        errorView.setClickable(false);
        loadingText.setText(R.string.not_found_search_data);
        refreshButton.setBackgroundResource(R.drawable.not_found_serach_data_img);

        // 显示无数据提示
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs a keyword search in the local database and shows the result in place of the current
     * list; a null or empty result shows the empty state. Any exception is printed and only resets
     * the loading flag, leaving the views as they were.
     */
    public void loadOfflineCourses(String keyword) {
        try {
            this.courses = courseManager.searchCourses(keyword);
            adapter.setCourses(courses);
            adapter.notifyDataSetChanged();
            loading = false;
            if (courses != null && courses.size() != 0) {
                showCourseList();
            } else {
                showEmptyState();
            }
        } catch (Exception e) {
            loading = false;
            e.printStackTrace();
        }
    }

    /**
     * Reads the finished-course count and the courses matching searchKeyword from the database,
     * appends them to courses and advances page.
     */
    public void loadCoursePage(String pageIndex, String pageSize) {
        try {
            // Only the first page starts from an empty list; each later call appends to what is
            // already held. Page advances after every read, e.g. from 1 to 2.
            if (1 == page) {
                this.courses.clear();
            }
            totalCount = courseManager.getFinishedCount(); // 完成总条数
            List<ContentInfo> course = courseManager.searchCourses(searchKeyword);// 搜索数据
            for (ContentInfo courseInfo : course) {
                courses.add(courseInfo);
            }
            page = page + 1;
            adapter.setCourses(courses); // 设置全部数据
            adapter.notifyDataSetChanged();
            loading = false;
            if (courses != null && courses.size() != 0) {
                // 显示加载课程
                showCourseList();
                // 停止加载更多动画
                courseListView.stopLoadMore();
            } else {
                showEmptyState();
            }
        } catch (Exception e) {
            loading = false;
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only clicks on views with no id (View.NO_ID) open a course. The course at that position
        // is passed as "currentCourse" with type 0 and request code 1.
        switch (view.getId()) {
            case View.NO_ID: {
                isRefresh = false;

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                selectedCourse = courses.get(position);
                bundle.putSerializable("currentCourse", selectedCourse);
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                intent.setClass(activityContext, CourseDetailActivity.class);
                startActivityForResult(intent, 1);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mycourse_detail_close_btn:
                finish();
                break;
            // Shows the loading animation and hides the keyboard before searching. The search
            // itself runs only when MlsApplication.debugMode is set.
            case R.id.course_list_search_btn:
                // 离线搜索课程
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                if (MlsApplication.debugMode) {
                    searchOfflineCourse(searchEdit.getText().toString().trim());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Resets paging, the cached results and the course list, then loads the search result in one
     * step through loadOfflineCourses.
     */
    @Override
    public void searchOfflineCourse(String keyword) {
        totalCount = 0;
        page = 1;
        offset = 0;
        cachedResults.clear();
        courses.clear();
        // 搜索参数
        loadOfflineCourses(keyword);
    }

    @Override
    protected void onDestroy() {
        contentLayout = null;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        System.gc();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
