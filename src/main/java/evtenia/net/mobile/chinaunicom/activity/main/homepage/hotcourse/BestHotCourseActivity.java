/*
 * Lists the hottest courses from the server page by page and lets the user search them.
 * loadCourses blocks overlapping requests; sendRequest then posts a protobuf CourseListRequest
 * through HttpRequest2, with this activity as the callback. onFinish, onError and onCancel set
 * courses, errorState and totalCount. onFinish and onError also post message 0 to CourseHandler,
 * which moves courses into the adapter, hides the spinner and releases the loading flag. Search
 * mode lives in adapter.favoritesOnly, and the listener classes in this package drive refresh,
 * paging, retry and search through the package-private fields.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.hotcourse;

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
import evtenia.net.proto.mobile.message.request.CourseListRequestProtos;
import evtenia.net.proto.mobile.message.response.CourseItemProto;
import evtenia.net.proto.mobile.message.response.CourseListProtos;

public class BestHotCourseActivity extends BaseActivity implements RequestCallback {
	private RelativeLayout topLayout;
	private TextView titleView;
	private RelativeLayout backButton;
	private ImageButton searchButton;
	/**
	 * Set from the homepage extra; it shows the top bar and is passed to the adapter through
	 * setDirectStart.
	 */
	private boolean fromHomepage;
	EditText searchEdit;
	XListView listView;
	CourseListAdapter adapter;
	Date lastRefreshDate;
	InputMethodManager inputMethodManager;
	FrameLayout loadingView;
	View errorView;
	private ViewGroup.LayoutParams errorLayoutParams;
	private RelativeLayout listLayout;
	private RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Last searched text, reused by retry and load-more; cleared to empty outside search.
	 */
	String keyword;
	/**
	 * Blocks overlapping requests: set in loadCourses, cleared by CourseHandler, on cancel or when
	 * sending fails.
	 */
	boolean loading = false;
	/**
	 * Counted from 1: page 1 asks for startIndex 1, later pages start after the items the adapter
	 * holds, and each non-empty successful reply adds one.
	 */
	int pageIndex = 1;
	/**
	 * Total from the last good reply; reset to 0 when a request starts, so updateRefreshTime
	 * reports no more data until the reply arrives.
	 */
	int totalCount = 0;

	/**
	 * 1 after an error or cancel, 2 after an empty or unsuccessful reply, 0 after onDestroy;
	 * copied into the error view's tag.
	 */
	private int errorState;
	private HttpRequest2 loadTask = null;
	/**
	 * Holds only the latest reply's courses; onFinish clears it before filling it, and
	 * CourseHandler hands it to the adapter.
	 */
	ArrayList<ContentInfo> courses = new ArrayList<ContentInfo>();
	/**
	 * Built while the activity is constructed on the main thread, so its messages are handled
	 * there.
	 */
	private Handler handler = new CourseHandler(this);
	public boolean allowCourseOpen = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfavorite);
		inputMethodManager = (InputMethodManager) BestHotCourseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		Intent intent = getIntent();
		fromHomepage = intent.getBooleanExtra("homepage", false);
		// initLoadingViews has to run before initListView, which adds the loading and error views
		// to the list layout.
		initLoadingViews();
		initViews();
		initListView();

		// An adapter already in search mode drops back out of it; otherwise the first page loads
		// only when the list is empty.
		if (adapter.favoritesOnly) {
			clearSearch();
		} else if (adapter.getListSize() == 0) {
			loadCourses("");
		}
	}

	final void loadCourses(String text) {
		// A call made while loading only shows a wait toast; the flag is released by
		// CourseHandler, onCancel, onDestroy, search or a failed send.
		if (loading) {
			ToastUtil.showToast("正在读取数据请稍等...");
			return;
		}
		totalCount = 0;
		loading = true;
		sendRequest(text);
	}

	private void initViews() {
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		if (fromHomepage) {
			topLayout.setVisibility(View.VISIBLE);
		} else {
			topLayout.setVisibility(View.GONE);
		}
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText("最热课程");
		backButton = (RelativeLayout) findViewById(R.id.top_backBtn_lyt);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));
		searchEdit = (EditText) findViewById(R.id.searchET);
		searchButton = (ImageButton) findViewById(R.id.searchBtn);
		searchButton.setOnClickListener(new SearchClickListener(this));
	}

	private void sendRequest(String keyword) {
		try {
			CourseListRequestProtos.CourseListRequest.Builder requests = CourseListRequestProtos.CourseListRequest.newBuilder();
			CourseListRequestProtos.CourseListRequest.Builder builder;
			// startIndex is 1-based: on page 2 with 12 courses shown, it becomes 13.
			if (1 == pageIndex) {
				builder = requests.setStartIndex(1);
			} else {
				builder = requests.setStartIndex(adapter.getListSize() + 1);
			}
			// Each page asks for 12 courses with query type 1.
			builder.setPageSize(Integer.parseInt("12"));
			builder.setQueryType(1);

			// The keyword is only sent while a search is active.
			if (!TextUtils.isEmpty(keyword) && adapter.favoritesOnly) {
				builder.setKeyword(keyword);
			} else {
				builder.setKeyword("");
			}
			loadTask = new HttpRequest2(ServerConfig.newHotCourseListUrl, null);
			loadTask.setBody(builder.build().toByteArray());
			loadTask.setCallback(this);
			loadTask.executeAsync(this);

		} catch (Exception e) {
			// Without this, the loading flag would stay set and every later load would be refused.
			loading = false;
			e.printStackTrace();
		}
	}

	private void initLoadingViews() {
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		loadingView = (FrameLayout) inflater.inflate(R.layout.clock_loading_layout, null);
		loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		errorView = inflater.inflate(R.layout.error_hand_layout, null);

		// The error view's plain tag carries the error state, -1 before any request; the keyed
		// tags below store its refresh image and message text under their ids.
		errorView.setTag(Integer.valueOf(-1));

		errorLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		ImageView imageView = (ImageView) errorView.findViewById(R.id.refresh_hand_btn);
		errorView.setTag(R.id.refresh_hand_btn, imageView);
		TextView textView = (TextView) errorView.findViewById(R.id.txt_loading);
		errorView.setTag(R.id.txt_loading, textView);

	}

	private void initListView() {
		listLayout = (RelativeLayout) findViewById(R.id.xlist_layout);
		listLayout.addView(loadingView, loadingLayoutParams);
		listLayout.addView(errorView, errorLayoutParams);
		listView = (XListView) findViewById(R.id.xListView);
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListViewListener(this));
		listView.setErrorView(errorView, new RetryClickListener(this));
		// The list's error-view hook and a direct click on the error view both restart from page
		// 1.
		errorView.setOnClickListener(new ErrorRetryListener(this));
		adapter = new CourseListAdapter(this, 0);
		listView.setAdapter(adapter);
		adapter.setDirectStart(fromHomepage);
	}

	final void updateRefreshTime() {
		// Example: 24 shown with a total of 30 keeps paging on; 30 of 30 turns it off.
		listView.setNoMoreData(adapter.getListSize() >= totalCount);
		lastRefreshDate = new Date();
		listView.setRefreshTime(DateFormatUtil.formatDate(lastRefreshDate));
	}

	/**
	 * Enters search mode with an empty list and cancels any pending request; the loading flag is
	 * left as it is here.
	 */
	public void resetSearch() {
		errorView.setTag(Integer.valueOf(0));
		// 0 is View.VISIBLE.
		if (loadingView.getVisibility() == 0) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		if (loadTask != null) {
			loadTask.cancel();
			LogUtil.logError("请求取消了");
		}
		adapter.favoritesOnly = true;
		if (adapter.getListSize() > 0) {
			totalCount = 0;
			adapter.appendMode = false;
			courses.clear();
			adapter.addCourses(courses);
		}
		updateRefreshTime();
	}

	public void search(String text) {
		if (loadingView.getVisibility() == View.INVISIBLE) {
			loadingView.setVisibility(View.VISIBLE);
		}
		errorView.setTag(Integer.valueOf(0));
		// Releasing the flag after the cancel lets loadCourses below go through instead of showing
		// the wait toast.
		if (loadTask != null) {
			loadTask.cancel();
			loading = false;
			LogUtil.logError("请求取消了");
		}
		adapter.appendMode = false;
		adapter.favoritesOnly = true;
		if (adapter.getListSize() > 0) {
			courses.clear();
			adapter.addCourses(courses);
		}

		// Back to page 1, so the search starts at index 1.
		pageIndex = 1;
		totalCount = 0;
		updateRefreshTime();
		loadingView.setVisibility(View.VISIBLE);
		keyword = text;
		loadCourses(keyword);
	}

	/**
	 * Leaves search mode: the adapter rebuilds its display list, and the error tag goes back to
	 * the last errorState.
	 */
	public void clearSearch() {
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		if (errorView.getVisibility() == View.VISIBLE) {
			errorView.setVisibility(View.INVISIBLE);
		}
		if (loadTask != null) {
			loadTask.cancel();
			LogUtil.logError("请求取消了");
		}
		keyword = "";
		adapter.favoritesOnly = false;
		adapter.refreshDisplayList();
		adapter.notifyDataSetChanged();
		errorView.setTag(Integer.valueOf(errorState));
		updateRefreshTime();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Copies the returned course's cover path onto the course in courses with the same id;
		// skipped in debug mode.
		if (data != null && !MlsApplication.debugMode) {
			ContentInfo course = (ContentInfo) data.getSerializableExtra("currentCourse");
			Iterator it = courses.iterator();
			while (it.hasNext()) {
				ContentInfo course1 = (ContentInfo) it.next();
				if (course.getId().equals(course1.getId())) {
					if (course1.getCoverPath() != null && !course.getCoverPath().equals(course1.getCoverPath())) {
						course1.setCoverPath(course.getCoverPath());
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		totalCount = 0;
		// Dropping pending message 0 stops CourseHandler from touching the views after destroy.
		handler.removeMessages(0);
		if (this.loadingView.getVisibility() == View.VISIBLE) {
			this.loadingView.setVisibility(View.INVISIBLE);
		}
		if (this.errorView.getVisibility() == View.VISIBLE) {
			this.errorView.setVisibility(View.INVISIBLE);
		}
		loading = false;
		if (this.loadTask != null) {
			loadTask.cancel();
		}
		this.adapter.favoritesOnly = false;
		this.pageIndex = 1;
		this.totalCount = 0;
		this.handler.removeMessages(0);
		this.keyword = "";
		this.courses.clear();
		this.errorState = 0;
	}

	@Override
	public void onCancel() {
		// Records errorState 1 and releases the loading flag.
		errorState = 1;
		loading = false;
	}

	@Override
	public void onError() {
		// Sets error state 1, empties courses and posts message 0, so the handler shows the empty
		// list and releases the loading flag.
		totalCount = 0;
		errorState = 1;
		errorView.setTag(Integer.valueOf(errorState));
		courses.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onFinish(byte[] data) {
		// Every outcome posts message 0. Missing data or an unparsable reply clears courses.
		// Header code 1 with items fills courses and advances pageIndex. An empty list or any
		// other code sets errorState 2.
		if (data == null) {
			LogUtil.logError("数据加载出错！");
			courses.clear();
			handler.sendEmptyMessage(0);
		} else {
			CourseListProtos.CourseListResponse course = null;
			try {
				course = CourseListProtos.CourseListResponse.parseFrom(data);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			if (course == null) {
				LogUtil.logError("课程解析失败");
				courses.clear();
				handler.sendEmptyMessage(0);
			} else if (course.getHeader().getCode() == 1) {
				totalCount = course.getTotal();
				LogUtil.logError("total：" + totalCount);
				List<CourseItemProto.CourseItem> items = course.getCourseList();
				// An empty page leaves pageIndex unchanged and turns appendMode off.
				if (items == null || items.isEmpty()) {
					errorState = 2;
					errorView.setTag(Integer.valueOf(errorState));
					adapter.appendMode = false;
					courses.clear();
					handler.sendEmptyMessage(0);
				} else {
					LogUtil.logError("专题数：" + items.size());
					courses.clear();
					Iterator<CourseItemProto.CourseItem> iterator = items.iterator();
					while (iterator.hasNext()) {
						CourseItemProto.CourseItem courseItem = (CourseItemProto.CourseItem) iterator.next();
						ContentInfo course1 = new ContentInfo();
						course1.setPath(courseItem.getPath());
						course1.setToken(courseItem.getToken());
						course1.setCount(courseItem.getElective() ? 1 : 0);
						LogUtil.logDebug("iselectives-------------------" + courseItem.getElective());
						course1.setChecksum(courseItem.getChecksum());
						// Page, banner and source paths from the reply are prefixed with
						// ServerConfig.hostUrl.
						course1.setPageUrl(ServerConfig.hostUrl + courseItem.getPageUrl());
						course1.setBanner(ServerConfig.hostUrl + courseItem.getBanner());
						course1.setSource(ServerConfig.hostUrl + courseItem.getPageUrl());
						course1.setId(Long.valueOf(courseItem.getId()));
						course1.setExtra2(courseItem.getExtra2() + "");
						course1.setExtra3(courseItem.getExtra3() + "");
						course1.setKind(courseItem.getKind());
						course1.setHash(String.valueOf(courseItem.getHash()));
						course1.setDesc2(courseItem.getDescription());
						course1.setCategory(courseItem.getCategory());
						course1.setTags(courseItem.getTags());
						// The updated time is stored as text, with 0 in place of an empty value.
						String updatedAt = courseItem.getUpdatedAt() + "";
						if (updatedAt.isEmpty()) {
							updatedAt = "0";
						}
						course1.setUpdatedAt(updatedAt);
						String region = courseItem.getRegion() + "";
						if (!region.isEmpty()) {
							course1.setRegion(region);
						}

						course1.setPublishDate(courseItem.getPublished() ? "1" : "0");
						course1.setExtra1(courseItem.getExtra1());
						// coverPath holds 1 or 0 from the selected flag, the value
						// onActivityResult may later overwrite; pageCount holds the default
						// drawable id.
						course1.setCoverPath(courseItem.getSelected() ? "1" : "0");
						course1.setPageCount(R.drawable.my_course_default);
						course1.setAuthor(String.valueOf(courseItem.getExtra4()));
						course1.setExtra4(courseItem.getExtra4() + "");
						course1.setFormat(courseItem.getFormat());
						course1.setWriter(courseItem.getWriter());
						// These replace the extra2 and extra3 values set above with the start and
						// end dates.
						course1.setExtra2(courseItem.getStartDate());
						course1.setExtra3(courseItem.getEndDate());
						courses.add(course1);
					}
					// Only a non-empty success advances the page, so the next startIndex follows
					// the shown items.
					pageIndex++;
					handler.sendEmptyMessage(0);
				}
			} else {
				errorState = 2;
				errorView.setTag(Integer.valueOf(errorState));
				adapter.appendMode = false;
				handler.sendEmptyMessage(0);
			}
		}

	}

}
