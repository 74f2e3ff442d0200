/*
 * Lists courses from the server in pages of 12, narrowed by category, search keyword and one of
 * five course filters, and shows a two-level category picker built from the same response. A load
 * goes reloadCourses, then loadCourses, which sends a protobuf request asynchronously. onFinish,
 * onError and onCancel receive the outcome and rebuild courseList and the category lists. Outcomes
 * that change the screen post a what code (0 loaded, 1 empty, 2 error) to CourseCenterHandler,
 * which updates the views on its own thread. The listener classes in this package change
 * package-private fields such as selectedSortId, sortLevel, pageIndex and searchKeyword, then call
 * reloadCourses. isLoading keeps requests from overlapping until the handler has applied a result.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.learn.adapter.CourseCenterAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.learn.adapter.FirstLevelSortAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.learn.adapter.SecondLevelSortAdapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.model.course.ContentRecord;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import evtenia.net.proto.mobile.message.request.CourseListRequestProtos;
import evtenia.net.proto.mobile.message.response.CourseItemProto;
import evtenia.net.proto.mobile.message.response.CourseListProtos;
import evtenia.net.proto.mobile.message.response.MessageTypeItemProto;

public class CourseCenterActivity extends BaseActivity implements
		RequestCallback {

	/**
	 * Category id from the "sortId" extra, or -1 when the extra is absent; a first-level category
	 * click overwrites it.
	 */
	long sortId;
	private boolean fromHomepage;
	EditText searchEditText;
	private ImageButton searchButton;
	RelativeLayout topSortLayout;
	RelativeLayout showSortLayout;
	LinearLayout sortLayout;
	TextView showSortNameTv;
	private RelativeLayout showSortButton;
	RadioButton allCourseRadio;
	RadioButton compulsoryCourseRadio;
	RadioButton electiveCourseRadio;
	private RadioButton selectedCourseRadio;
	private RadioButton unselectedCourseRadio;
	RadioButton allCourseRadioSub;
	RadioButton compulsoryCourseRadioSub;
	RadioButton electiveCourseRadioSub;
	private RadioButton selectedCourseRadioSub;
	private RadioButton unselectedCourseRadioSub;
	LinearLayout errorLayout;
	LinearLayout loadingLayout;
	private TextView loadingText;

	private ImageView errorImage;

	/**
	 * A value of 1 means the next request starts at item 1. onFinish increments it after each
	 * non-empty page, so any value above 1 makes loadCourses continue after the items already
	 * displayed.
	 */
	int pageIndex = 1;
	/**
	 * Course total across all pages, as reported by the server. It is compared with the adapter's
	 * displayed count to decide whether more can be loaded, and it is reset to 0 before each
	 * request and on cancel or error.
	 */
	int totalCount = 0;
	public boolean refreshEnabled = true;

	XListView courseListView;
	/**
	 * Set by reloadCourses before a request and cleared by the handler after it applies the
	 * result, or when building the request throws. While it is set, further reloads only show a
	 * toast.
	 */
	boolean isLoading = false;
	CourseCenterAdapter courseAdapter;
	/**
	 * Holds the courses from the latest response only. It is cleared before each request, refilled
	 * by onFinish, then handed to the adapter by the handler.
	 */
	ArrayList<ContentInfo> courseList = new ArrayList<ContentInfo>();
	/**
	 * Latest request sent, kept so onDestroy can cancel it; each load replaces it with a new
	 * request object.
	 */
	private HttpRequest2 courseLoader = null;
	/**
	 * Trimmed search text set by SearchClickListener. It stays in effect for category changes,
	 * retries and load-more until the next search, and null or empty sends an empty keyword.
	 */
	String searchKeyword;
	Date lastRefreshDate;

	private GridView firstLevelGridView;// 头部分类的gridview
	GridView secondLevelGridView;// 尾部分类的gridview
	FirstLevelSortAdapter firstLevelAdapter;// 头部分类的adapter
	SecondLevelSortAdapter secondLevelAdapter;// 尾部分类的adapter

	RelativeLayout currentSortNameLayout;// 当前分类名称的layout
	TextView currentFirstSortNameTv;// 当前的一级分类名称的tv

	InputMethodManager inputMethodManager;
	long selectedSortId = 0;// 当前选中的分类id
	int sortLevel = 1;// 记录点击的分类级别，默认是一级
	List<ContentRecord> firstSortList = new ArrayList<ContentRecord>();// 一级分类
	List<ContentRecord> secondSortList = new ArrayList<ContentRecord>();// 二级分类
	private List<ContentRecord> allSecondSortList = new ArrayList<ContentRecord>();// 全部的二级分类

	// 一共有五个筛选项，分别是：全部课程，必修课程，选修课程，已选课程，未选课程
	String filterType = "5";// 传递给服务器的筛选值

	private int sortType = 0;// 分类的标志位，为1时隐藏“全部课程”筛选项

	/**
	 * True until the handler applies the first result. While it is true, filterSecondSorts selects
	 * the first first-level entry and the handler shows that entry's name in both labels.
	 */
	boolean isFirstLoad = true;

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity; request callbacks route view updates through it.
	 */
	private Handler messageHandler = new CourseCenterHandler(this);

	/**
	 * Two separate listeners drive the two sets of five filter radios; only the first one is also
	 * passed to the course adapter.
	 */
	private OnClickListener radioClickListener = new CourseCenterFilterListener(this);
	private OnClickListener subRadioClickListener = new CourseCenterFilterAltListener(this);
	/**
	 * The same category listeners serve the grids in the layout and are passed to the adapter, so
	 * every category tap updates the activity's shared selection fields.
	 */
	private OnItemClickListener firstSortItemListener = new FirstSortClickListener(this);
	private OnItemClickListener secondSortItemListener = new SecondSortClickListener(this);

	/**
	 * Reads the launch extras, builds the views, then starts the first load. The views and the
	 * adapter must exist before setFilterVisible and reloadCourses run, because both touch the
	 * radios, the adapter and the list view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_center);
		Intent intent = getIntent();
		sortId = intent.getLongExtra("sortId", -1);
		fromHomepage = intent.getBooleanExtra("homepage", false);
		sortType = intent.getIntExtra("sortType", 0);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initTopBar();
		initLoadingViews();
		initListView();
		// sortType 1 hides the all-courses filter before the first request. If that radio is
		// checked, this also switches the filter to compulsory ("6") first.
		if (sortType == 1) {
			setFilterVisible(true);
		}
		// No category extra: load only while the adapter shows nothing. On the first response,
		// filterSecondSorts then selects the first first-level entry.
		if (sortId == -1) {
			if (courseAdapter.getDisplayedCount() == 0) {
				courseListView.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				reloadCourses();
			}
		} else {
			// A category was given, so request it directly. Clearing isFirstLoad stops
			// filterSecondSorts from replacing this id with the first entry, and -1 clears any
			// earlier second-level selection held in the adapter's static state.
			selectedSortId = sortId;
			isFirstLoad = false;
			SecondLevelSortAdapter.setSelectedPosition(-1);
			courseListView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			reloadCourses();
		}
	}

	/**
	 * Builds the paged course-list request from the current category, filter and keyword, and
	 * sends it asynchronously with this activity as the callback; the result arrives in onFinish,
	 * onError or onCancel.
	 */
	private void loadCourses(String sortName) {
		try {
			CourseListRequestProtos.CourseListRequest.Builder builder = CourseListRequestProtos.CourseListRequest.newBuilder();
			// Page size is fixed at 12 items.
			builder.setPageSize(Integer.parseInt("12"));
			// The long category id is narrowed to int for the request field; the all-categories
			// entry is sent as -1.
			builder.setSortId((int) selectedSortId);
			// 设置开始的项目
			if (1 == pageIndex) {
				builder.setStartIndex(1);
			} else {
				builder.setStartIndex(courseAdapter.getDisplayedCount() + 1);
			}
			builder.setKeyword(sortName);
			builder.setFilter(filterType);
			LogUtil.logDebug("filter::"+filterType);
			courseLoader = new HttpRequest2(ServerConfig.courseListUrl, null);
			courseLoader.setBody(builder.build().toByteArray());
			courseLoader.setCallback(this);
			courseLoader.executeAsync(CourseCenterActivity.this);
		} catch (Exception ex) {
			isLoading = false;
			ex.printStackTrace();
		}
	}
	
	/**
	 * true hides the all-courses radio in both filter sets and tells the adapter to hide it. If
	 * that radio was checked, the selection moves to compulsory (filter "6") in both sets, so the
	 * next request no longer asks for the hidden filter. false shows the radios again and leaves
	 * the current filter unchanged.
	 */
	private void setFilterVisible(boolean isVisible) {
		if (isVisible) {
			if (allCourseRadio.isChecked()) {
				compulsoryCourseRadio.setChecked(true);
				compulsoryCourseRadioSub.setChecked(true);
				filterType = "6";
				courseAdapter.setFilterType(filterType);
			}
			courseAdapter.setHideAllCourses(true);
			allCourseRadio.setVisibility(View.GONE);
			allCourseRadioSub.setVisibility(View.GONE);
		} else {
			allCourseRadio.setVisibility(View.VISIBLE);
			allCourseRadioSub.setVisibility(View.VISIBLE);
			courseAdapter.setHideAllCourses(false);
		}
	}

	/**
	 * Sets the title and shows the back button only when the homepage extra was set; INVISIBLE
	 * keeps the button's space in the bar.
	 */
	private void initTopBar() {
		((TextView) findViewById(R.id.top_title)).setText("课程");
		RelativeLayout topBackBtn = (RelativeLayout) this
				.findViewById(R.id.top_backBtn_lyt);
		if (fromHomepage) {
			topBackBtn.setVisibility(View.VISIBLE);
			topBackBtn.setOnClickListener(new BackClickListener(this));
		} else {
			topBackBtn.setVisibility(View.INVISIBLE);
		}

		searchEditText = (EditText) findViewById(R.id.searchET);
		searchButton = (ImageButton) findViewById(R.id.searchBtn);
		// A search reads searchEditText when tapped and reloads from page 1.
		searchButton.setOnClickListener(new SearchClickListener(this));
	}

	/**
	 * Looks up the loading and error views shared by all outcomes; tapping the error area retries
	 * from page 1.
	 */
	private void initLoadingViews() {
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout_coursecenter);
		errorImage = (ImageView) findViewById(R.id.refresh_hand_btn_coursecenter);
		loadingText = (TextView) findViewById(R.id.txt_loading_coursecenter);
		errorLayout.setOnClickListener(new RetryClickListener(this));
	}

	// 供分类点击监听调用
	static void updateFilterVisibility(CourseCenterActivity activity, boolean isVisible) {
		activity.setFilterVisible(isVisible);
	}

	/**
	 * Sets up the category views first, then the list, with click-refresh and load-more on and
	 * pull-to-refresh off. The adapter receives the first radio listener and both category
	 * listeners.
	 */
	private void initListView() {
		initSortViews();
		courseListView = (XListView) findViewById(R.id.course_center_xListView);
		courseListView.setClickRefreshEnable(true);
		courseListView.setPullRefreshEnable(false);
		courseListView.setPullLoadEnable(true);
		courseListView.setXListViewListener(new CourseListListener(this));
		courseListView.setOnScrollListener(new CourseCenterScrollListener(this));
		courseAdapter = new CourseCenterAdapter(this, 0, radioClickListener, firstSortItemListener, secondSortItemListener);
		courseListView.setAdapter(courseAdapter);
	}

	/**
	 * Wires the sort panel: the header button, the main and "Sub" sets of five filter radios, and
	 * the two category grids. The grid adapters are built on firstSortList and secondSortList,
	 * which onFinish and filterSecondSorts refill.
	 */
	private void initSortViews() {
		topSortLayout = (RelativeLayout) findViewById(R.id.top_sort_layout);
		showSortNameTv = (TextView) findViewById(R.id.show_sort_tv);
		// Stays hidden until the handler reports an empty or error result.
		topSortLayout.setVisibility(View.GONE);

		showSortLayout = (RelativeLayout) findViewById(R.id.show_sort_layout);
		sortLayout = (LinearLayout) findViewById(R.id.coursecenter_sort_layout);

		showSortButton = (RelativeLayout) findViewById(R.id.show_sort_btn);
		showSortButton
				.setOnClickListener(new CourseCenterHeaderClickListener(this));
		allCourseRadio = (RadioButton) findViewById(R.id.all_course_radio);
		compulsoryCourseRadio = (RadioButton) findViewById(R.id.compulsory_course_radio);
		electiveCourseRadio = (RadioButton) findViewById(R.id.elective_course_radio);
		selectedCourseRadio = (RadioButton) findViewById(R.id.selected_course_radio);
		unselectedCourseRadio = (RadioButton) findViewById(R.id.unselected_course_radio);

		allCourseRadio.setOnClickListener(radioClickListener);
		compulsoryCourseRadio.setOnClickListener(radioClickListener);
		electiveCourseRadio.setOnClickListener(radioClickListener);
		selectedCourseRadio.setOnClickListener(radioClickListener);
		unselectedCourseRadio.setOnClickListener(radioClickListener);

		firstLevelGridView = (GridView) findViewById(R.id.coursecenter_first_level_gridview);
		firstLevelAdapter = new FirstLevelSortAdapter(mContext, firstSortList);
		firstLevelGridView.setAdapter(firstLevelAdapter);
		firstLevelGridView.setOnItemClickListener(firstSortItemListener);

		currentSortNameLayout = (RelativeLayout) findViewById(R.id.currentSortName_layout);
		currentFirstSortNameTv = (TextView) findViewById(R.id.current_firstSort_name_tv);

		secondLevelGridView = (GridView) findViewById(R.id.coursecenter_second_level_gridview);
		secondLevelAdapter = new SecondLevelSortAdapter(mContext,
				secondSortList);
		secondLevelGridView.setAdapter(secondLevelAdapter);
		secondLevelGridView.setOnItemClickListener(secondSortItemListener);

		allCourseRadioSub = (RadioButton) findViewById(R.id.all_course_radio1);
		compulsoryCourseRadioSub = (RadioButton) findViewById(R.id.compulsory_course_radio1);
		electiveCourseRadioSub = (RadioButton) findViewById(R.id.elective_course_radio1);
		selectedCourseRadioSub = (RadioButton) findViewById(R.id.selected_course_radio1);
		unselectedCourseRadioSub = (RadioButton) findViewById(R.id.unselected_course_radio1);

		allCourseRadioSub.setOnClickListener(subRadioClickListener);
		compulsoryCourseRadioSub.setOnClickListener(subRadioClickListener);
		electiveCourseRadioSub.setOnClickListener(subRadioClickListener);
		selectedCourseRadioSub.setOnClickListener(subRadioClickListener);
		unselectedCourseRadioSub.setOnClickListener(subRadioClickListener);
	}

	/**
	 * Cancels the pending request and resets paging, search and course state. Only messages with
	 * what 0 are removed from the handler.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		totalCount = 0;
		messageHandler.removeMessages(0);
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.INVISIBLE);
		}
		if (errorLayout.getVisibility() == View.VISIBLE) {
			errorLayout.setVisibility(View.GONE);
		}
		isLoading = false;
		if (courseLoader != null) {
			courseLoader.cancel();
		}
		courseAdapter.usePrimaryList = false;
		pageIndex = 1;
		totalCount = 0;
		messageHandler.removeMessages(0);
		searchKeyword = "";
		courseList.clear();
	}

	/**
	 * Every load goes through here: it collapses the sort panels, scrolls to the top and starts a
	 * request unless one is already running. Callers set pageIndex and replaceOnLoad first, and
	 * pageIndex decides the start index in loadCourses.
	 */
	final void reloadCourses() {
		if (topSortLayout.getVisibility() == View.VISIBLE) {
			topSortLayout.setVisibility(View.GONE);
		}
		if (sortLayout.getVisibility() == View.VISIBLE) {
			sortLayout.setVisibility(View.GONE);
		}

		// 回到列表顶部
		courseListView.smoothScrollToPosition(0);

		// A call made while a request is pending is dropped with a toast. Any view changes the
		// caller already made, such as showing the loading view, stay until the pending result
		// arrives.
		if (isLoading) {
			ToastUtil.showToast("正在读取数据请稍等...");
		} else {
			totalCount = 0;
			courseList.clear();
			isLoading = true;
			// Before any search the keyword is null, and it is sent as an empty string.
			if (TextUtils.isEmpty(searchKeyword)) {
				loadCourses("");
			} else {
				loadCourses(searchKeyword);
			}
		}
	}

	/**
	 * Marks the list as complete once the displayed count reaches totalCount, so 24 shown out of
	 * 24 turns off load-more; it also stamps the refresh time.
	 */
	final void updateLoadState() {
		courseListView
				.setCenterCourseNoMoreData(courseAdapter.getDisplayedCount() >= totalCount);
		lastRefreshDate = new Date();
		courseListView.setRefreshTime(DateFormatUtil
				.formatDate(lastRefreshDate));
	}

	/**
	 * Error and empty results share errorLayout and differ only in image and text; tapping either
	 * one retries.
	 */
	final void showErrorState() {
		errorLayout.setVisibility(View.VISIBLE);
		errorImage.setImageResource(R.drawable.error_hand);
		loadingText.setText(R.string.error_hand_hint);
	}

	final void showEmptyState() {
		errorLayout.setVisibility(View.VISIBLE);
		errorImage.setImageResource(R.drawable.not_found_serach_data_img);
		loadingText.setText(R.string.not_found_search_data);
	}

	/**
	 * Fills secondSortList with the children of selectedSortId. It needs both category lists from
	 * a response, and otherwise returns without changing anything.
	 */
	protected void filterSecondSorts() {
		if (firstSortList.isEmpty() || allSecondSortList.isEmpty()) {
			return;
		}
		/*
		 * 如果是第一次加载，则选择第一个一级分类
		 */
		if (isFirstLoad) {
			// The first entry is the all-categories record that onFinish inserts with id -1, so a
			// first load selects -1.
			selectedSortId = firstSortList.get(0).getRecordId();
		}
		// 如果是点击的一级分类，一级分类下包含某几个二级分类
		if (sortLevel == 1) {
			secondSortList.clear();
			for (ContentRecord record : allSecondSortList) {
				// onFinish stores parent ids as text in cover, so they parse back to long; for
				// example, a child with cover "7" appears when category 7 is selected.
				long parentId = Long.valueOf(record.getCover());
				if (parentId == selectedSortId) {
					// Copies are added so allSecondSortList stays intact for later filtering; the
					// tag is not copied.
					ContentRecord secondSort = new ContentRecord();
					secondSort.setRecordId(record.getRecordId());
					secondSort.setUrl(record.getUrl() + "");
					secondSort.setCover(record.getCover() + "");
					secondSort.setName(record.getName());
					secondSortList.add(secondSort);
				}
			}
		}
	}

	/**
	 * Syncs the selected flag back from a course screen. The returned "currentCourse" is matched
	 * by id, and its coverPath ("1" or "0" for selected, as set in onFinish) replaces that of the
	 * list entry. This step is skipped in debug mode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && !MlsApplication.debugMode) {
			ContentInfo curItem = (ContentInfo) data.getSerializableExtra("currentCourse");
			for (ContentInfo contentInfo : courseList) {
				if (curItem.getId().equals(contentInfo.getId())) {
					if (contentInfo.getCoverPath() != null
							&& !curItem.getCoverPath().equals(
									contentInfo.getCoverPath())) {
						contentInfo.setCoverPath(curItem.getCoverPath());
					}
				}
			}
			courseAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A cancelled request posts nothing to the handler; only totalCount is reset.
	 */
	@Override
	public void onCancel() {
		totalCount = 0;
	}

	/**
	 * Reports failure through the handler (what 2), so the error state and the category panels are
	 * shown on the handler's thread and the handler clears isLoading.
	 */
	@Override
	public void onError() {
		totalCount = 0;
		courseList.clear();
		messageHandler.sendEmptyMessage(2);
	}

	/**
	 * Parses the protobuf response, rebuilds the category lists and courseList, then posts what 0
	 * (courses received), 1 (success but no courses) or 2 (server code other than 1) to the
	 * handler.
	 */
	@Override
	public void onFinish(byte[] result) {
		// A null body or unparsable response is logged and handled as an error.
		if (result == null) {
			LogUtil.logError("课程读取失败！！！");
			onError();
			return;
		}

		CourseListProtos.CourseListResponse response = null;
		try {
			response = CourseListProtos.CourseListResponse.parseFrom(result);
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			e.printStackTrace();
			LogUtil.logError("课程读取失败！！！");
		}
		if (response == null) {
			LogUtil.logError("课程读取失败！！！");
			onError();
			return;
		}
		// Cleared before every outcome below, so the handler never sees courses from an earlier
		// response.
		courseList.clear();
		if (response.getHeader().getCode() == 1) {
			// Server code 1 means success; total counts every page and is used by updateLoadState
			// and onLoadMore.
			totalCount = response.getTotal();
			// 下面是分类初始化
			List<MessageTypeItemProto.MessageTypeItem> messageTypeItemList = response
					.getTypeList();
			// Categories are replaced only when the response carries some; otherwise the previous
			// lists stay in place.
			if (messageTypeItemList != null && !messageTypeItemList.isEmpty()) {
				firstSortList.clear();
				allSecondSortList.clear();
				// 第一项为全部分类
				ContentRecord otherSort = new ContentRecord();
				// Synthetic first entry with id -1. filterSecondSorts picks it on the first load,
				// and the handler skips the position lookup for -1.
				otherSort.setRecordId(-1L);
				otherSort.setUrl("");
				otherSort.setCover("");
				otherSort.setName("全部分类");
				firstSortList.add(otherSort);
				for (MessageTypeItemProto.MessageTypeItem messageTypeItem : messageTypeItemList) {
					// Level 0 entries are first-level and level 1 entries are second-level; any
					// other level is dropped. url keeps the level and cover keeps the parent id as
					// text, which filterSecondSorts parses.
					int type = messageTypeItem.getLevel();
					if (type == 0) {
						// 一级分类
						ContentRecord firstSort = new ContentRecord();
						firstSort.setRecordId(messageTypeItem.getId());
						firstSort.setUrl("" + type);
						firstSort.setCover("" + messageTypeItem.getParentId());
						firstSort.setName(messageTypeItem.getName());
						firstSort.setTag(messageTypeItem.getTag());
						firstSortList.add(firstSort);
					} else {
						// 二级分类
						if (type == 1) {
							ContentRecord secondSort = new ContentRecord();
							secondSort.setRecordId(messageTypeItem.getId());
							secondSort.setUrl("" + type);
							secondSort.setCover("" + messageTypeItem.getParentId());
							secondSort.setName(messageTypeItem.getName());
							secondSort.setTag(messageTypeItem.getTag());
							allSecondSortList.add(secondSort);
						}
					}
				}
			}
			// 上面是分类的数据构建

			// 下面是课程部分的初始化
			List<CourseItemProto.CourseItem> courseList = response.getCourseList();
			LogUtil.logError("在学total：" + totalCount);
			// The local courseList shadows the field, so each entry is added through
			// this.courseList.
			if (courseList != null && !courseList.isEmpty()) {
				for (CourseItemProto.CourseItem courseItem : courseList) {
					ContentInfo item = new ContentInfo();
					item.setPath(courseItem.getPath());
					item.setToken(courseItem.getToken());
					item.setCount(courseItem.getElective() ? 1 : 0);
					item.setChecksum(courseItem.getChecksum());
					// Relative paths are prefixed with ServerConfig.hostUrl, and pageUrl feeds
					// both the page URL and the source.
					item.setPageUrl(ServerConfig.hostUrl + courseItem.getPageUrl());
					item.setBanner(ServerConfig.hostUrl + courseItem.getBanner());
					item.setSource(ServerConfig.hostUrl + courseItem.getPageUrl());
					item.setId(courseItem.getId());
					item.setExtra2("" + courseItem.getExtra2());
					item.setExtra3("" + courseItem.getExtra3());
					item.setKind(courseItem.getKind());
					item.setHash(String.valueOf(courseItem.getHash()));
					item.setName(courseItem.getName());
					item.setFileName(courseItem.getFileName());
					item.setCount(courseItem.getCount());
					String updateAt = courseItem.getUpdatedAt()
							+ "";
					if (updateAt.isEmpty()) {
						updateAt = "0";
					}
					item.setUpdatedAt(updateAt);
					String region = courseItem.getRegion()
							+ "";
					if (!region.isEmpty()) {
						item.setRegion(region);
					}
					// Boolean flags are stored as "1" or "0" strings: published in publishDate,
					// and selected in coverPath, which onActivityResult later updates.
					item.setPublishDate(courseItem.getPublished() ? "1" : "0");
					item.setExtra1(courseItem.getExtra1());
					item.setCoverPath(courseItem.getSelected() ? "1" : "0");
					
					// pageCount holds a drawable resource id for the default image.
					item.setPageCount(R.drawable.my_course_default);
					item.setAuthor(String.valueOf(courseItem.getAuthor()));
					item.setExtra4(courseItem.getAuthor() + "");
					item.setFormat(courseItem.getFormat());
					item.setWriter(courseItem.getWriter());
					this.courseList.add(item);
				}
				// 标记为可以刷新成功
				pageIndex++;
				messageHandler.sendEmptyMessage(0);
			} else {
				// No courses came back: replaceOnLoad is cleared and the handler shows the empty
				// state.
				courseAdapter.replaceOnLoad = false;
				messageHandler.sendEmptyMessage(1);
			}
		} else {
			// Any server code other than 1 shows the error state.
			courseAdapter.replaceOnLoad = false;
			messageHandler.sendEmptyMessage(2);
		}
	}
}
