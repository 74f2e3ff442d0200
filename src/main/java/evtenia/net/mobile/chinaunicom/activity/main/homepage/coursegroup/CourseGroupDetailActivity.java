/*
 * Shows one course group: a header with title, description and cover image, a list of its courses,
 * and a button that takes every elective course at once. onCreate builds the views and calls
 * loadCourses, which posts the group id to the server. onFinish turns the protobuf reply into
 * ContentInfo items in courses and posts message 0 to handler. The handler then binds the header,
 * sets the list and clears the loading flag on the main thread. The loading flag blocks
 * overlapping loads. selectedIds, filled by isAllSelected, is what submitSelectAll sends, so the
 * check must run before the submit.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup.adapter.CourseAdapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import evtenia.net.proto.request.ValueRecordProto;
import evtenia.net.proto.mobile.message.response.CourseGroupProtos;
import evtenia.net.proto.mobile.message.response.CourseItemProto;

/**
 * Serves as the RequestCallback for the course list request; the take-all request reports to
 * SelectCourseCallback instead.
 */
public class CourseGroupDetailActivity extends BaseActivity implements RequestCallback {
    String searchKeyword;
    XListView listView;
    private long zoneId;
    public boolean isAutoRefresh = true;
    private RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    FrameLayout loadingView;
    private RelativeLayout backButton;
    private TextView titleText;
    EditText searchEdit;
    ImageView submitButton;
    /**
     * Set to 0 by onDestroy and to 1 by onError and onCancel. It becomes 2 when a reply is empty,
     * unparsable, has a non-success code or has no courses; the failure paths copy it into
     * errorView's tag.
     */
    private int loadState;
    View errorView;
    private ViewGroup.LayoutParams errorLayoutParams;
    private InputMethodManager inputMethodManager;
    /**
     * Only the course list request is kept here, which lets onDestroy cancel it.
     */
    private HttpRequest2 currentTask = null;
    CourseAdapter adapter;
    int pageIndex = 1;
    /**
     * Every assignment in these files sets it to 0, so the footer and load-more checks that
     * compare the item count against it are true for any non-negative count.
     */
    int totalCount = 0;
    /**
     * Set by loadCourses and cleared by the handler, by a failed request build or by onDestroy.
     * While it is true, further loadCourses calls only show a toast.
     */
    boolean loading = false;
    private RelativeLayout listLayout;
    private TextView titleView;
    private TextView describeView;
    private ImageView coverImage;
    Date refreshDate;
    private RelativeLayout headerView;
    private String zoneTitle;
    private String zoneDescription;
    private String imageUrl;
    private BitmapUtils bitmapUtils;

    private ArrayList<ContentInfo> cachedCourses = new ArrayList();
    /**
     * Rebuilt from each successful reply. The handler passes it to the adapter, and isAllSelected
     * scans it.
     */
    ArrayList<ContentInfo> courses = new ArrayList();

    /**
     * Comma-joined ids with a trailing comma, e.g. "5,9,". isAllSelected writes it, and
     * submitSelectAll sends it as it is.
     */
    private String selectedIds;
    /**
     * Message 0 is the only message posted to it: each list or take-all outcome that needs the
     * screen redrawn sends it.
     */
    Handler handler = new CourseGroupDetailHandler(this);

    /**
     * Entry point for every list load; it reloads the whole group in one request.
     */
    final void loadCourses(String keyword) {
        if (loading) {
            ToastUtil.showToast("正在读取数据请稍等...");
            return;
        }
        // With totalCount at 0, getSafeItemSize() >= totalCount holds for any non-negative count,
        // so updateListFooter reports no more data.
        totalCount = 0;
        // Set before sending, so a second tap during the request is refused by the check above.
        loading = true;
        requestCourseList(keyword);
    }

    private void requestCourseList(String keyword) {
        try {
            ValueRecordProto.ValueRecord.ValueRecordBuilder requestBuilder = ValueRecordProto.ValueRecord.newBuilder();

            // The group id travels in the timeMillis field of the generic ValueRecord message.
            requestBuilder.setTimeMillis(zoneId);

            String url = ServerConfig.courseColumnDetailUrl;
            currentTask = new HttpRequest2(url, null);
            currentTask.setBody(requestBuilder.buildChecked().toByteArray());
            // Results come back to this activity's onFinish, onError or onCancel.
            currentTask.setCallback(this);
            currentTask.executeAsync(this);
        } catch (Exception e) {
            // Reset here because no callback will arrive to clear it; left true, it would make
            // every later load be refused.
            loading = false;
            e.printStackTrace();
        }
    }

    /**
     * The search field is hidden on this screen, but the list listener still reads its trimmed
     * text as the refresh keyword.
     */
    private void initTopBar() {
        titleText = (TextView) findViewById(R.id.top_title);
        titleText.setText("课程组详情");
        backButton = (RelativeLayout) findViewById(R.id.top_backBtn_lyt);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new CourseGroupDetailBackListener(this));
        searchEdit = (EditText) findViewById(R.id.searchET);
        searchEdit.setVisibility(View.GONE);
        submitButton = (ImageView) findViewById(R.id.submitImg);
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * Must run before initListView, which adds loadingView and errorView into the list layout.
     */
    private void initLoadingViews() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        loadingView = (FrameLayout) inflater.inflate(R.layout.clock_loading_layout, null);
        loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        errorView = inflater.inflate(R.layout.error_hand_layout, null);
        // Tag -1 means no load has failed yet; onError and the failure paths of onFinish replace
        // it with loadState.
        errorView.setTag(Integer.valueOf(-1));
        errorLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView reload_btn = (ImageView) errorView.findViewById(R.id.refresh_hand_btn);
        // Stores the reload button and the loading text on the error view under their own ids, so
        // they can be fetched from the view's tags.
        errorView.setTag(R.id.refresh_hand_btn, reload_btn);
        TextView loadingText = (TextView) errorView.findViewById(R.id.txt_loading);
        errorView.setTag(R.id.txt_loading, loadingText);
    }

    private void initListView() {
        // The header has to exist before addHeaderView below.
        initHeaderView();
        listLayout = (RelativeLayout) findViewById(R.id.xlist_layout);
        listLayout.addView(loadingView, this.loadingLayoutParams);
        listLayout.addView(errorView, this.errorLayoutParams);
        listView = (XListView) findViewById(R.id.xListView);
        listView.addHeaderView(headerView);
        listView.setClickRefreshEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new CourseGroupDetailListListener(this));
        // The reload button and a tap on the error view itself both start a fresh load through
        // listeners with identical bodies.
        listView.setErrorView(errorView, new DetailReloadClickListener(this));
        errorView.setOnClickListener(new DetailRetryClickListener(this));
        adapter = new CourseAdapter(this);
        listView.setAdapter(adapter);
        listView.startRefresh();
    }

    /**
     * Picks the footer style from adapter.hasMore. In either style, the list is marked finished
     * once the adapter holds at least totalCount items, e.g. 4 items against 0 gives true. Then it
     * stamps the refresh time.
     */
    final void updateListFooter() {
        if (adapter.hasMore) {
            listView.setCenterCourseNoMoreData(adapter.getSafeItemSize() >= totalCount);
        } else {
            listView.setNoMoreData(adapter.getSafeItemSize() >= totalCount);
        }
        refreshDate = new Date();
        listView.setRefreshTime(DateFormatUtil.formatDate(refreshDate));
    }

    private void initHeaderView() {
        LayoutInflater inflator = LayoutInflater.from(this);
        headerView = (RelativeLayout) inflator.inflate(R.layout.course_group_detail_header, null);
        titleView = (TextView) headerView.findViewById(R.id.course_group_detail_title);
        describeView = (TextView) headerView.findViewById(R.id.course_group_detail_decribe);
        coverImage = (ImageView) headerView.findViewById(R.id.course_group_detail_image);
    }

    /**
     * Called by the handler after each reply. Only an exact empty description gets the placeholder
     * text; imageUrl already carries the host prefix.
     */
    final void bindHeader() {
        titleView.setText(zoneTitle);
        if ("".equals(zoneDescription)) {
            describeView.setText("暂无简介内容！");
        } else {
            describeView.setText(zoneDescription);
        }
        bitmapUtils.display(coverImage, imageUrl);
    }

    /**
     * Rebuilds selectedIds from courses on every call. A course counts when its count is 1
     * (elective), its coverPath is "0" (not yet selected) and its size is not "A". Example: an
     * elective, unselected course 5 and an elective, selected course 7 give "5," and false. With
     * no such course, the string stays empty and the result is true.
     */
    final boolean isAllSelected() {
        boolean x = false; //判断是否全部被点过  如果全部点过就返回true，有没有点过的课程就返回false
        selectedIds = "";
        for (int i = 0; i < courses.size(); i++) {
            ContentInfo chapter = courses.get(i);
            if ("1".equals(String.valueOf(chapter.getCount())) && "0".equals(chapter.getCoverPath())) {
                // Courses sized "A" are not added to the id list, so they do not keep the button
                // in its incomplete look.
                if (chapter.getSize() != null && "A".equals(chapter.getSize())) {
                } else {
                    selectedIds += chapter.getId() + ",";
                }
            }
        }
        if ("".equals(selectedIds)) {
            x = true;
        }
        return x;
    }

    /**
     * Confirm goes to ConfirmSelectClickListener, which checks again and submits; cancel only
     * closes the dialog.
     */
    public void showSelectAllDialog() {
        final RoundCornerDialog dialog = new RoundCornerDialog(this, R.layout.select_course_dialog);
        TextView courseTV = (TextView) dialog.findViewById(R.id.select_course_dialog_content);
        courseTV.setText("您确定要全部选修吗？");
        dialog.setButtonClickListener(R.id.submit_btn, new ConfirmSelectClickListener(this, dialog));
        dialog.setButtonClickListener(R.id.cancel_btn, new CancelDialogClickListener(this, dialog));
        dialog.show();
    }

    //全部选修时调接口 把所有课程都选修
    public void submitSelectAll() {
        try {
            ValueRecordProto.ValueRecord.ValueRecordBuilder requestBuilder = ValueRecordProto.ValueRecord.newBuilder();
            // Reads selectedIds as isAllSelected last built it; callers run that check first so
            // the ids match the shown list.
            requestBuilder.setValueStr(selectedIds);
            ValueRecordProto.ValueRecord value = requestBuilder.buildChecked();
            String url = ServerConfig.takeAllCourseUrl;
            HttpRequest2 request = new HttpRequest2(url, null);
            request.setBody(value.toByteArray());
            // The reply goes to SelectCourseCallback, so this request does not change loading or
            // currentTask.
            request.setCallback(new SelectCourseCallback(this));
            request.executeAsync(this);
        } catch (Exception e) {
            // Hides the spinner that ConfirmSelectClickListener showed before calling here.
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Skipped when there is no result data or in debug mode.
        if (data != null && !MlsApplication.debugMode) {
            long resultTrainId = data.getLongExtra("trainId", 0);
            // A non-zero trainId triggers a full reload behind a wait dialog.
            if (resultTrainId != 0) {
                showWaitDialog(R.string.course_loading_wait);
                loadCourses("");
            }
            ContentInfo currentBean = (ContentInfo) data.getSerializableExtra("currentCourse");
            if (currentBean != null) {
                for (ContentInfo bean : courses) {
                    // Matches by id and copies only the selected flag held in coverPath, so a
                    // selection made on the opened screen shows in the list without a network
                    // call.
                    if (currentBean.getId().equals(bean.getId())) {
                        if (bean.getCoverPath() != null && !currentBean.getCoverPath().equals(bean.getCoverPath())) {
                            bean.setCoverPath(currentBean.getCoverPath());
                        }
                    }
                }
                adapter.refreshing = true;
                adapter.notifyDataSetChanged();
            }
            // Evaluated against the updated list; this also rebuilds selectedIds.
            if (isAllSelected()) {
                submitButton.setBackgroundResource(R.drawable.submit_select_course);
            } else {
                submitButton.setBackgroundResource(R.drawable.no_submit_select_course);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel() {
        // Records state 1, the same value onError uses.
        loadState = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_group_detail);
        this.inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // The starting Intent must carry extras with zoneId and zoneTitle, because getExtras()
        // returns null when there are none.
        zoneId = getIntent().getExtras().getLong("zoneId");
        zoneTitle = getIntent().getExtras().getString("zoneTitle");
        // Shared image loader that bindHeader uses for the cover.
        bitmapUtils = BitmapUtilsHolder.getInstance(this).getVpBitmapUtils();
        initLoadingViews();
        initTopBar();
        initListView();
        // Loads only while the adapter is still empty.
        if (adapter.getSafeItemSize() == 0) {
            loadCourses("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        totalCount = 0;
        // Drops any pending message 0 so the handler does not touch the views of a destroyed
        // activity.
        handler.removeMessages(0);
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.INVISIBLE);
        }
        loading = false;
        if (currentTask != null) {
            currentTask.cancel();
        }
        adapter.expanded = false;
        searchKeyword = "";
        pageIndex = 1;
        totalCount = 0;
        handler.removeMessages(0);
        cachedCourses.clear();
        loadState = 0;
    }

    @Override
    public void onError() {
        // Still posts message 0, so the handler clears loading and hides the spinner even though
        // courses is unchanged.
        totalCount = 0;
        loadState = 1;
        errorView.setTag(Integer.valueOf(loadState));
        cachedCourses.clear();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onFinish(byte[] result) {
        // An empty body is handled like a failed reply: state 2, then a handler pass that redraws
        // the current list.
        if (result.length == 0) {
            LogUtil.logError("课程读取失败！！！");
            loadState = 2;
            errorView.setTag(Integer.valueOf(loadState));
            adapter.refreshing = true;
            handler.sendEmptyMessage(0);
            return;
        }
        CourseGroupProtos.CourseGroupResponse response = null;

        try {
            // On a parse failure, the catch already reports to the handler, so the null check
            // below only logs and returns.
            response = CourseGroupProtos.CourseGroupResponse.parseFrom(result);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtil.logError("课程读取失败！！！");
            loadState = 2;
            errorView.setTag(Integer.valueOf(loadState));
            adapter.refreshing = true;
            handler.sendEmptyMessage(0);
        }

        if (response == null) {
            LogUtil.logError("课程读取失败！！！");
            return;
        }

        // Cleared only after a parse succeeds, so an unparsable reply leaves the previous list in
        // place; a non-success status still empties it.
        courses.clear();
        int status = response.getHeader().getCode();
        // Status 1 is success; any other code is handled as state 2.
        if (1 == status) {
            List<CourseItemProto.CourseItem> courseItems = response.getCourseList();
            zoneDescription = response.getDescription();
            // Server paths are relative and are joined to hostUrl, here and for the page and
            // banner fields below.
            imageUrl = ServerConfig.hostUrl + response.getImageUrl();
            if (courseItems != null && !courseItems.isEmpty()) {
                for (CourseItemProto.CourseItem courseItem : courseItems) {
                    ContentInfo content = new ContentInfo();
                    content.setPath(courseItem.getPath());
                    content.setToken(courseItem.getToken());
                    // The elective flag is stored in count as 1 or 0, the value isAllSelected
                    // checks.
                    content.setCount(courseItem.getElective() ? 1 : 0);
                    LogUtil.logDebug("iselectives-------------------" + courseItem.getElective());
                    content.setChecksum(courseItem.getChecksum());
                    content.setPageUrl(ServerConfig.hostUrl + courseItem.getPageUrl());
                    content.setBanner(ServerConfig.hostUrl + courseItem.getBanner());
                    content.setSource(ServerConfig.hostUrl + courseItem.getPageUrl());
                    content.setId(Long.valueOf(courseItem.getId()));
                    content.setExtra2("" + courseItem.getExtra2());
                    content.setExtra3("" + courseItem.getExtra3());
                    content.setKind(courseItem.getKind());
                    content.setHash(String.valueOf(courseItem.getHash()));
                    content.setName(courseItem.getName());
                    content.setFileName(courseItem.getFileName());
                    // The title overwrites the name set two lines above.
                    content.setName(courseItem.getTitle());
                    String updatedAtStrl = "" + courseItem.getUpdatedAt();
                    // Empty update time text is stored as "0".
                    if (updatedAtStrl.isEmpty()) {
                        updatedAtStrl = "0";
                    }
                    content.setUpdatedAt(updatedAtStrl);
                    String regionl = "" + courseItem.getRegion();
                    if (!regionl.isEmpty()) {
                        content.setRegion(regionl);
                    }
                    // The published flag is stored as "1" or "0" text.
                    content.setPublishDate(courseItem.getPublished() ? "1" : "0");
                    content.setExtra1(courseItem.getExtra1());
                    // The selected flag is stored in coverPath as "1" or "0"; isAllSelected and
                    // onActivityResult read it there.
                    content.setCoverPath(courseItem.getSelected() ? "1" : "0");
                    // pageCount holds the drawable resource id of the default course image.
                    content.setPageCount(R.drawable.my_course_default);
                    content.setAuthor(String.valueOf(courseItem.getAuthor()));
                    content.setExtra4("" + courseItem.getAuthor());
                    content.setFormat(courseItem.getFormat());
                    content.setWriter(courseItem.getWriter());
                    courses.add(content);
                }

                // A single message goes out after the whole list is built, so the adapter receives
                // the complete list.
                handler.sendEmptyMessage(0);
            } else {
                // A successful reply with no courses is shown as state 2, like a failure.
                loadState = 2;
                errorView.setTag(Integer.valueOf(loadState));
                adapter.refreshing = true;
                handler.sendEmptyMessage(0);
            }
        } else {
            loadState = 2;
            errorView.setTag(Integer.valueOf(loadState));
            adapter.refreshing = true;
            handler.sendEmptyMessage(0);
        }
    }
}
