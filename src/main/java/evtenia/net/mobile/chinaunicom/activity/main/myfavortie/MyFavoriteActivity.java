/*
 * Shows the user's favorite courses in a pull-to-refresh list, loaded page by page from the
 * favorites endpoint and optionally filtered by keyword. startLoad uses the loading flag to refuse
 * overlapping requests, then calls requestPage, which sends a protobuf ApiRequest asynchronously;
 * the reply arrives in onFinish, onError or onCancel. onFinish turns each CourseItem into a
 * ContentInfo in the favorites list. onFinish and onError both end by sending message 0 to
 * FavoriteHandler, which pushes favorites into the adapter and clears loading. The listener
 * classes in this package set pageIndex, appendMode and favoritesOnly before calling startLoad,
 * which is how they drive paging, refresh and search.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myfavortie;

import android.app.Activity;
import android.content.Context;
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
import java.util.Iterator;
import java.util.List;

import evtenia.net.proto.mobile.message.request.ApiRequestProto;
import evtenia.net.proto.mobile.message.response.CourseItemProto.CourseItem;
import evtenia.net.proto.mobile.message.response.CourseListProtos;
import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.myfavortie.adapter.CourseListAdapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.utils.DateUtils;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

public class MyFavoriteActivity extends BaseActivity implements RequestCallback {

    XListView listView;
    CourseListAdapter adapter;
    Date lastRefreshTime;
    String keyword;
    FrameLayout loadingView;
    View errorView;
    InputMethodManager inputMethodManager;
    private TextView titleView;
    private RelativeLayout backLayout;
    private ImageButton searchButton;
    EditText searchEdit;
    /**
     * When pageIndex is 1 the next request starts at index 1; any other value makes requestPage
     * start just after the rows the adapter already holds. onFinish increments it after each
     * non-empty successful page.
     */
    int pageIndex = 1;
    /**
     * Total reported by the server, compared with the adapter's list size to decide whether more
     * rows exist. It is reset to 0 before each load and on error.
     */
    int totalCount = 0;
    public boolean autoRefresh = true;
    /**
     * Blocks overlapping requests. It is cleared by FavoriteHandler, by a failure while building
     * the request, when search cancels a pending request, and in onDestroy.
     */
    boolean loading = false;
    /**
     * Holds only the items of the latest response. onFinish clears it before filling it, and
     * FavoriteHandler hands it to the adapter.
     */
    ArrayList<ContentInfo> favorites = new ArrayList<ContentInfo>();
    private HttpRequest2 request = null;
    /**
     * Set to 1 after a cancel or a network or parse failure, and to 2 when the server rejects the
     * request or returns no courses. It is mirrored into the error view's tag.
     */
    private int errorCode;
    private ViewGroup.LayoutParams errorLayoutParams;
    private RelativeLayout listLayout;
    private RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    /**
     * A Handler binds to the looper of the thread that creates it, here the activity's
     * construction thread, so FavoriteHandler's UI updates run on that thread.
     */
    private Handler handler = new FavoriteHandler(this);


    final void startLoad(String keyword) {
        // While a request is outstanding, a second call only shows a toast. Changes that callers
        // made to pageIndex or appendMode before calling still stay in effect.
        if (loading) {
            ToastUtil.showToast("正在读取数据请稍等...");
            return;
        }
        totalCount = 0;
        loading = true;
        requestPage(keyword);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("收藏");
        backLayout = (RelativeLayout) findViewById(R.id.top_backBtn_lyt);
        backLayout.setVisibility(View.INVISIBLE);
        searchEdit = (EditText) findViewById(R.id.searchET);
        searchButton = (ImageButton) findViewById(R.id.searchBtn);
        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    private void requestPage(final String keyword) {
        try {
            ApiRequestProto.ApiRequest.Builder builder = ApiRequestProto.ApiRequest.newBuilder();
            // Example: the first page starts at 1; with 12 rows already in the adapter, the next
            // request starts at 13. Each page asks for 12 items.
            if (1 == pageIndex) {
                builder = builder.setStartIndex(1);
            } else {
                builder = builder.setStartIndex(adapter.getListSize() + 1);
            }
            builder.setPageSize(Integer.parseInt("12"));
            // The keyword is sent only when it is non-blank and the adapter is in favoritesOnly
            // mode; otherwise an empty keyword is sent.
            if (!TextUtils.isEmpty(keyword) && adapter.favoritesOnly) {
                builder.setKeyword(keyword);
            } else {
                builder.setKeyword("");
            }
            builder.setType(1);
            request = new HttpRequest2(ServerConfig.myFavoritesUrl, null);
            request.setBody(builder.build().toByteArray());
            request.setCallback(this);
            // The reply comes back to this activity through the RequestCallback methods below.
            request.executeAsync((Activity) this);
        } catch (Exception e) {
            // A failure while building or sending the request clears loading so later loads are
            // not blocked. No message is sent, so the loading view is left as it is.
            loading = false;
            e.printStackTrace();
        }
    }

    /**
     * Must run before initListView, which adds loadingView and errorView to the list layout.
     */
    private void initStateViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(this.getApplicationContext());
        loadingView = (FrameLayout) layoutInflater.inflate(R.layout.clock_loading_layout, null);
        loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        errorView = layoutInflater.inflate(R.layout.error_hand_layout, null);
        // A tag of -1 marks the error view before any result; searches later set it to 0, and
        // failures set it to errorCode.
        errorView.setTag(Integer.valueOf(-1));
        errorLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView image = (ImageView) this.errorView.findViewById(R.id.refresh_hand_btn);
        // Keyed tags store the error view's refresh image and text on the view itself.
        this.errorView.setTag(R.id.refresh_hand_btn, image);
        TextView txt = (TextView) this.errorView.findViewById(R.id.txt_loading);
        this.errorView.setTag(R.id.txt_loading, txt);
    }

    private void initListView() {
        listLayout = (RelativeLayout) findViewById(R.id.xlist_layout);
        listLayout.addView(loadingView, loadingLayoutParams);
        listLayout.addView(errorView, errorLayoutParams);
        listView = (XListView) findViewById(R.id.xListView);
        listView.setClickRefreshEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new RefreshListener(this));
        listView.setErrorView(errorView, new RetryClickListener(this));
        this.errorView.setOnClickListener(new ReloadClickListener(this));
        adapter = new CourseListAdapter(this, 0);
        listView.setAdapter(adapter);
    }

    final void updateRefreshState() {
        // Example: with 12 rows and a total of 30, more pages remain. With totalCount 0, any list
        // size counts as no more data.
        listView.setNoMoreData(adapter.getListSize() >= totalCount);
        lastRefreshTime = new Date();
        listView.setRefreshTime(DateFormatUtil.formatDate(lastRefreshTime));
    }


    /**
     * Cancels any pending request and switches the adapter to favorites-only mode. If rows are
     * shown, it replaces them with the emptied favorites list. No new request is started.
     */
    public void resetSearch() {
        this.errorView.setTag(0);
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (request != null) {
            request.cancel();
            LogUtil.logError("请求取消了");
        }
        adapter.favoritesOnly = true;
        if (adapter.getListSize() > 0) {
            totalCount = 0;
            adapter.appendMode = false;
            favorites.clear();
            adapter.addCourses(favorites);
        }
        updateRefreshState();
    }

    public void search(String keyword) {
        if (loadingView.getVisibility() == View.INVISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        this.errorView.setTag(0);
        // Clearing loading after the cancel lets the startLoad call below go ahead instead of
        // showing the wait toast.
        if (request != null) {
            request.cancel();
            loading = false;
            LogUtil.logError("请求取消了");
        }
        adapter.appendMode = false;
        adapter.favoritesOnly = true;
        if (adapter.getListSize() > 0) {
            favorites.clear();
            adapter.addCourses(favorites);
        }
        // The search restarts paging, so its first request starts at index 1.
        pageIndex = 1;
        totalCount = 0;
        updateRefreshState();
        loadingView.setVisibility(View.VISIBLE);
        this.keyword = keyword;
        startLoad(keyword);
    }


    /**
     * Leaves filtered mode. It cancels any request, empties the keyword, has the adapter rebuild
     * its displayed list, and restores the error view's tag to the last errorCode.
     */
    public void clearSearch() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.INVISIBLE);
        }
        if (request != null) {
            request.cancel();
            LogUtil.logError("请求取消了");
        }
        keyword = "";
        adapter.favoritesOnly = false;
        adapter.refreshDisplayList();
        adapter.notifyDataSetChanged();
        this.errorView.setTag(Integer.valueOf(errorCode));
        updateRefreshState();
    }


    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        LogUtil.logDebug("requestCode走这里了");
        // Outside debug mode, the "currentCourse" extra is passed to the adapter's
        // removeConflicting. Then every favorite with the same id takes the returned cover path
        // when its own is non-null and different; in this class coverPath holds the "1"/"0"
        // selected flag set in onFinish.
        if (arg2 != null) {
            if (!MlsApplication.debugMode) {
                ContentInfo current = (ContentInfo) arg2.getSerializableExtra("currentCourse");
                adapter.removeConflicting(current);
                for (ContentInfo favorite : favorites) {
                    if (current.getId().equals(favorite.getId())) {
                        if (favorite.getCoverPath() != null) {
                            if (!current.getCoverPath().equals(favorite.getCoverPath())) {
                                favorite.setCoverPath(current.getCoverPath());
                            }
                        }

                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(arg0, arg1, arg2);
    }

    @Override
    public void onCancel() {
        // A cancel only records errorCode 1; no message is sent, so loading is not cleared here.
        this.errorCode = 1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_myfavorite);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initStateViews();
        initViews();
        initListView();
        // The adapter was just created by initListView. If it starts in favorites-only mode,
        // search mode is left; otherwise the first page loads when the list is empty.
        if (adapter.favoritesOnly) {
            this.clearSearch();
        } else if (adapter.getListSize() == 0) {
            this.startLoad("");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        totalCount = 0;
        // Removing pending message 0 keeps FavoriteHandler from touching the adapter and views
        // after the activity is destroyed.
        handler.removeMessages(0);
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.INVISIBLE);
        }
        loading = false;
        if (request != null) {
            request.cancel();
        }
        adapter.favoritesOnly = false;
        pageIndex = 1;
        totalCount = 0;
        handler.removeMessages(0);
        keyword = "";
        favorites.clear();
        errorCode = 0;
    }

    @Override
    public void onError() {
        // The total is reset and favorites emptied before message 0 is posted, so the handler
        // gives the adapter an empty list and clears loading.
        this.totalCount = 0;
        this.errorCode = 1;
        this.errorView.setTag(Integer.valueOf(errorCode));
        favorites.clear();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onFinish(byte[] arg1) {
        // A null body, and a parse failure just below, are handled as a network error through
        // onError.
        if (arg1 == null) {
            LogUtil.logError("数据加载出错！");
            onError();
            return;
        }

        CourseListProtos.CourseListResponse courseList = null;
        try {
            courseList = CourseListProtos.CourseListResponse.parseFrom(arg1);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (courseList == null) {
            LogUtil.logError("课程解析失败");
            onError();
            return;
        }
        // A header code other than 1 is reported as errorCode 2 and turns appendMode off. Message
        // 0 is still sent, so loading gets cleared.
        if (courseList.getHeader().getCode() != 1) {
            errorCode = 2;
            this.errorView.setTag(Integer.valueOf(errorCode));
            adapter.appendMode = false;
            handler.sendEmptyMessage(0);
            return;
        }
        // The total is read before the empty-list check, so an empty page still updates
        // totalCount.
        totalCount = courseList.getTotal();
        LogUtil.logError("total：" + totalCount);
        List<CourseItem> courseSet = courseList.getCourseList();
        if (courseSet == null || courseSet.isEmpty()) {
            errorCode = 2;
            this.errorView.setTag(Integer.valueOf(errorCode));
            adapter.appendMode = false;
            handler.sendEmptyMessage(0);
            return;
        }
        LogUtil.logError("专题数：" + courseSet.size());
        // favorites holds only this page; whether rows are added or replaced depends on the
        // adapter's appendMode.
        favorites.clear();
        for (Iterator<CourseItem> iterator = courseSet.iterator(); iterator.hasNext(); ) {
            CourseItem item = iterator.next();
            ContentInfo contentInfo = new ContentInfo();
            contentInfo.setPath(item.getPath());
            contentInfo.setToken(item.getToken());
            // The elective flag is stored as a count of 1 or 0.
            contentInfo.setCount(item.getElective() ? 1 : 0);
            LogUtil.logDebug("iselectives-------------------"+item.getElective());
            contentInfo.setChecksum(item.getChecksum());
            // Relative paths get ServerConfig.hostUrl as a prefix; pageUrl and source receive the
            // same value.
            contentInfo.setPageUrl(ServerConfig.hostUrl + item.getPageUrl());
            contentInfo.setBanner(ServerConfig.hostUrl + item.getBanner());
            contentInfo.setSource(ServerConfig.hostUrl + item.getPageUrl());
            contentInfo.setId(Long.valueOf(item.getId()));
            // Concatenating with "" turns these values into strings.
            contentInfo.setExtra2(item.getExtra2() + "");
            contentInfo.setExtra3(item.getExtra3() + "");
            contentInfo.setKind(item.getKind());
            contentInfo.setHash(String.valueOf(item.getHash()));
            contentInfo.setName(item.getName());
            contentInfo.setFileName(item.getFileName());
            contentInfo.setSeq(item.getSeq());
            String updatedAt = item.getUpdatedAt() + "";
            // An empty update time is stored as "0"; an empty region leaves the field unset.
            if (updatedAt.isEmpty()) {
                updatedAt = "0";
            }
            contentInfo.setUpdatedAt(updatedAt);
            String region = item.getRegion() + "";
            if (!region.isEmpty()) {
                contentInfo.setRegion(region);
            }
            // Flags are encoded as "1" or "0": published goes into publishDate and selected goes
            // into coverPath.
            contentInfo.setPublishDate(item.getPublished() ? "1" : "0");
            contentInfo.setExtra1(item.getExtra1());
            contentInfo.setCoverPath(item.getSelected() ? "1" : "0");
            // pageCount carries the default drawable's resource id.
            contentInfo.setPageCount(R.drawable.my_course_default);
            contentInfo.setAuthor(String.valueOf(item.getAuthor()));
            contentInfo.setExtra4(item.getAuthor() + "");
            contentInfo.setFormat(item.getFormat());
            contentInfo.setWriter(item.getWriter());

            favorites.add(contentInfo);
        }
        // pageIndex advances only after a non-empty successful page, so the next requestPage
        // starts after the rows the adapter holds.
        pageIndex++;
        handler.sendEmptyMessage(0);
    }
}
