/*
 * Shows a paged list of sign-in courses for one training, filtered by a selected day, a course
 * type and an optional keyword. The date buttons, date picker dialog, search button, type tabs,
 * pull-to-refresh, load-more and error retry update the shared state fields and then call search
 * or loadData. loadData marks loading and sends one protobuf request through HttpRequest2. The
 * onFinish and onError callbacks fill items, errorState and the error tag, then post a message to
 * SigninHandler, which appends items to the adapter, hides the loading view and clears loading.
 * Until that handler runs, most triggers do nothing or only show a toast.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.signin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.signin.widget.NumericWheelAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.signin.widget.SigninListAdapter;
import evtenia.net.mobile.chinaunicom.profile.ProfileInfo;
import evtenia.net.mobile.chinaunicom.utils.DateUtils;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.timepick.WheelListener;
import evtenia.net.mobile.chinaunicom.view.timepick.WheelView;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.mobile.message.response.CourseItem;
import evtenia.net.proto.mobile.message.response.CourseListResponse;

/**
 * 
 * @Description: 签到课程列表
 */
public class SigninListActivity extends BaseActivity implements OnClickListener, RequestCallback {
	/** 当前加载的数据的类型,默认为全部课程 **/
	int courseType = 1;
	/** 课程列表当前页数 **/
	int pageIndex = 1;
	/** 查询到所有课程数目 **/
	int totalCount = 0;
	public boolean autoLoad = true;
	/**
	 * Set by loadData and cleared by onFinish or SigninHandler; the date, picker and search
	 * actions are ignored while it is true, and loadData only shows a toast.
	 */
	boolean loading = false;
	/** 课程列表 **/
	ArrayList<ProfileInfo> items = new ArrayList<>();
	/**
	 * Latest request, kept so search, resetSearch and onDestroy can cancel it.
	 */
	private HttpRequest2 httpRequest = null;
	private RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	/**
	 * Date sent with each request; setDate and initDate build it the same way, with
	 * DateUtils.twoDigit, so it can be compared with todayDate.
	 */
	private String selectedDate = "";
	private String todayDate = "";

	// 用于获取当前日期及记录选中的日期
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Created during field initialisation, so messages are handled on the thread that builds the
	 * activity; what is always 0 here, which onDestroy relies on to remove pending ones.
	 */
	private Handler handler = new SigninHandler(this);

	/**
	 * Empties the list and cancels any request without starting a new load; used when the search
	 * box is first made editable. Only when the adapter has rows is totalCount zeroed and the
	 * empty items list appended, so updateListState then sees 0 >= 0 and marks no more data.
	 */
	public void resetSearch() {
		errorView.setTag(Integer.valueOf(0));
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		if (httpRequest != null) {
			httpRequest.cancel();
			LogUtil.logError("请求取消了");
		}
		adapter.showReached = true;
		if (adapter.getCount() > 0) {
			totalCount = 0;
			adapter.keepExisting = false;
			items.clear();
			adapter.appendItems(items);
		}
		updateListState();
	}

	/**
	 * 设置选中的日期到界面上
	 * 
	 * @param calendar
	 */
	private void setDate(Calendar calendar) {
		// Calendar months are 0-based, hence the +1 before padding.
		selectedDate = calendar.get(Calendar.YEAR) + "-" + DateUtils.twoDigit(calendar.get(Calendar.MONTH) + 1) + "-"
				+ DateUtils.twoDigit(calendar.get(Calendar.DATE));
		// On today the next-day button is hidden, so stepping forward stops at today; any other
		// day shows it again.
		if (selectedDate.equals(todayDate)) {
			nextDateBtn.setVisibility(View.GONE);
		} else {
			if (nextDateBtn.getVisibility() == View.GONE) {
				nextDateBtn.setVisibility(View.VISIBLE);
			}
		}
		filterTimeText.setText(selectedDate);
	}

	WheelView yearWheel, monthWheel, dayWheel;
	NumericWheelAdapter yearAdapter;
	private NumericWheelAdapter monthAdapter;
	private NumericWheelAdapter dayAdapter;

	/** 当前年 **/
	private int maxYear;
	/** 当前月 **/
	private int maxMonth;
	/** 当前日 **/
	private int maxDay;
	/**
	 * Training id from the launching intent; sent with every request.
	 */
	private long trainId;

	/**
	 * 根据所选年、月调整月和日滚轮的可选范围，不超过当前日期
	 */
	final void updateWheels(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
		// The year is read through its adapter because year items start at 2000, while month and
		// day items are 0-based offsets from 1.
		int year = Integer.parseInt(yearAdapter.getItemText(yearWheel.getCurrentItem()).toString());
		int mouth = monthWheel.getCurrentItem() + 1;
		int day = dayWheel.getCurrentItem() + 1;
		// In the current year months stop at maxMonth, and in the current month days stop at
		// maxDay, so the wheels offer no date after today; e.g. with maxMonth 5 and month 8
		// selected, the month wheel scrolls to index 4.
		if (year == maxYear) {
			monthAdapter = new NumericWheelAdapter(this, 1, maxMonth, maxMonth);
			monthWheel.setAdapter(monthAdapter);
			if (mouth > maxMonth) {
				monthWheel.scrollToItem(maxMonth - 1, true);
			}
			if (mouth == maxMonth) {
				dayAdapter = new NumericWheelAdapter(this, 1, maxDay, maxDay);
				dayWheel.setAdapter(dayAdapter);
				if (day > maxDay) {
					dayWheel.scrollToItem(maxDay - 1, true);
				}
			} else {
				// DATE is set to 1 before YEAR and MONTH so that a current day such as 31 cannot
				// roll the calendar into the next month when the target month is shorter;
				// getActualMaximum then gives that month's length, e.g. 28 or 29 for February.
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.DATE, 1);
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
				int dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				dayAdapter = new NumericWheelAdapter(this, 1, dayMax, calendar.get(Calendar.DATE) - 1);
				dayWheel.setAdapter(dayAdapter);
				// Keeps the chosen day if the month has it, otherwise the last day: day 31 in a
				// 30-day month scrolls to index 29.
				dayWheel.scrollToItem(Math.min(dayMax, day) - 1, true);
			}
		} else {
			// Past years allow all 12 months; the day range uses the same month-length calculation
			// as above.
			monthAdapter = new NumericWheelAdapter(this, 1, 12, mouth);
			monthWheel.setAdapter(monthAdapter);
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DATE, 1);
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
			int dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			dayAdapter = new NumericWheelAdapter(this, 1, dayMax, calendar.get(Calendar.DATE) - 1);
			dayWheel.setAdapter(dayAdapter);
			dayWheel.scrollToItem(Math.min(dayMax, day) - 1, true);
		}
	}

	/**
	 * A change on any of the three wheels re-clamps all of them through updateWheels.
	 */
	WheelListener wheelListener = new WheelListener() {
		@Override
		public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
			updateWheels(yearWheel, monthWheel, dayWheel);
		}
	};

	/** 搜索输入框控件 **/
	EditText searchEdit;
	/** 搜索按钮控件 **/
	private ImageButton searchButton;
	/** 顶部左侧控件 **/
	private RelativeLayout topBackLayout;

	/** 列表控件 **/
	XListView listView;
	/** 列表 **/
	SigninListAdapter adapter;
	Date refreshDate;
	/** 搜索关键字 **/
	String searchKeyword;
	/** 加载中控件 **/
	FrameLayout loadingView;
	/** 异常控件 **/
	View errorView;
	private RelativeLayout.LayoutParams errorLayoutParams;
	/**
	 * Set to 1 on cancel or network error, 2 on an empty or unsuccessful response, and 0 in
	 * onDestroy.
	 */
	private int errorState;
	InputMethodManager inputMethodManager;

	/**
	 * 初始化顶部
	 */
	private void initTopBar() {
		((TextView) findViewById(R.id.top_title)).setText(R.string.signin_list);
		topBackLayout = (RelativeLayout) findViewById(R.id.top_backBtn_lyt);
		topBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		searchEdit = (EditText) findViewById(R.id.searchET);
		searchButton = (ImageButton) findViewById(R.id.searchBtn);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// While the box is not yet focusable, a tap makes it editable, clears its text and
				// empties the list; once it is editable, a tap hides the keyboard and searches for
				// the trimmed text. Both are ignored while loading.
				if (!loading) {
					if (!searchEdit.isFocusable()) {
						searchEdit.setFocusable(true);
						searchEdit.setFocusableInTouchMode(true);

						if (!searchEdit.getText().toString().trim().isEmpty()) {
							searchEdit.setText("");
						}
						resetSearch();
					} else {
						inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
						search(searchEdit.getText().toString().trim());

					}
				}
			}
		});
	}

	// 根据条件获取签到列表
	private void requestSignin(String search) {
		try {
			ApiRequest.Builder builder = ApiRequest.newBuilder();
			builder.setTrainId(trainId);
			// Page 1 starts at index 1; later pages start after the rows already in the adapter,
			// e.g. 12 rows gives startIndex 13 with a page size of 12.
			if (1 == pageIndex) {
				builder.setStartIndex(1);
			} else {
				builder.setStartIndex(adapter.getCount() + 1);
			}
			builder.setPageSize(Integer.parseInt("12"));
			builder.setDate(selectedDate);
			LogUtil.logDebug("ValueStr::" + builder.getDate());
			builder.setType(courseType);
			builder.setKeyword(search);
			ApiRequest request = builder.build();
			// A new request object per call, stored for cancellation, with this activity as its
			// callback.
			httpRequest = new HttpRequest2(ServerConfig.classSignInListUrl, null);
			httpRequest.setBody(request.toByteArray());
			httpRequest.setCallback(this);
			httpRequest.executeAsync(SigninListActivity.this);
		} catch (Exception e) {
			// Resetting loading here keeps a failed request build from blocking every later
			// loadData call.
			loading = false;
			e.printStackTrace();
		}

	}

	/**
	 * 选择日期
	 */
	private void showDatePicker(final Calendar calendar) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View datePickDialogLayout = inflater.inflate(R.layout.signin_time_pick_dialog, null);
		TextView confirmBtn = (TextView) datePickDialogLayout.findViewById(R.id.confirm_btn);
		TextView cancelBtn = (TextView) datePickDialogLayout.findViewById(R.id.cancel_btn);

		yearWheel = (WheelView) datePickDialogLayout.findViewById(R.id.year_wheelview);
		monthWheel = (WheelView) datePickDialogLayout.findViewById(R.id.mouth_wheelview);
		dayWheel = (WheelView) datePickDialogLayout.findViewById(R.id.day_wheelview);

		monthWheel.addWheelListener(wheelListener);
		yearWheel.addWheelListener(wheelListener);
		dayWheel.addWheelListener(wheelListener);

		int year = calendar.get(Calendar.YEAR);
		// Parsing the padded month gives the 1-based month number, e.g. Calendar month 0 yields 1.
		int mouth = Integer.parseInt(DateUtils.twoDigit(calendar.get(Calendar.MONTH) + 1));
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Years run from 2000 to the current year, so the year wheel index is year - 2000.
		this.yearAdapter = new NumericWheelAdapter(this, 2000, maxYear, year);
		this.monthAdapter = new NumericWheelAdapter(this, 1, 12, mouth);
		this.dayAdapter = new NumericWheelAdapter(this, 1, 31, day);
		yearWheel.setAdapter(yearAdapter);
		monthWheel.setAdapter(monthAdapter);
		dayWheel.setAdapter(dayAdapter);

		yearWheel.setCurrentItem(year - 2000);
		monthWheel.setCurrentItem(mouth - 1);
		dayWheel.setCurrentItem(day - 1);

		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(datePickDialogLayout);
		dialog.setCancelable(true);
		dialog.show();
		confirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
				// The month wheel index is already 0-based like Calendar.MONTH, so only the day
				// gets +1. This writes into the calendar passed in, which onClick supplies as the
				// shared field, so later previous/next steps start from the picked date.
				int yearInt = Integer.parseInt(yearAdapter.getItemText(yearWheel.getCurrentItem()).toString());
				int mouthInt = monthWheel.getCurrentItem();
				int dayInt = dayWheel.getCurrentItem() + 1;
				calendar.set(yearInt, mouthInt, dayInt);
				setDate(calendar);
				// Reloads page 1 for the new date with the stored keyword.
				search(searchKeyword);
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 初始化加载中，加载异常
	 */
	private void initLoadingViews() {
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		loadingView = (FrameLayout) inflater.inflate(R.layout.clock_loading_layout, null);
		// Centres the view in its parent.
		loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		errorView = inflater.inflate(R.layout.mycourse_error_hand_layout, null);
		// The plain tag records a state code: -1 initially, 0 after a reset or search, 1 after
		// onError, 2 after an empty or unsuccessful response.
		errorView.setTag(Integer.valueOf(-1));

		errorLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		errorLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		ImageView errorImage = (ImageView) errorView.findViewById(R.id.refresh_hand_btn);
		// The image and text children are also stored on errorView as tags keyed by their own ids.
		errorView.setTag(R.id.refresh_hand_btn, errorImage);
		TextView errorText = (TextView) errorView.findViewById(R.id.txt_loading);
		errorView.setTag(R.id.txt_loading, errorText);
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		listLayout = (RelativeLayout) findViewById(R.id.xlist_layout);
		// loadingView and errorView must already exist, which is why onCreate runs
		// initLoadingViews first.
		listLayout.addView(loadingView, this.loadingLayoutParams);
		listLayout.addView(errorView, this.errorLayoutParams);

		listView = (XListView) findViewById(R.id.xListView);
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads from page 1; showReached is true only when the search
				// box holds text.
				adapter.keepExisting = false;
				pageIndex = 1;
				if (!searchEdit.getText().toString().trim().equals("")) {
					adapter.showReached = true;
				} else {
					adapter.showReached = false;
				}
				loadData();
			}

			@Override
			public void onUpdateRefreshTime() {
				refreshDate = new Date();
				listView.setRefreshTime(DateFormatUtil.formatDate(refreshDate));
			}

			@Override
			public void onLoadMore() {
				// Load-more after every row is loaded restarts at page 1, e.g. 24 rows of a total
				// of 24 requests startIndex 1 again instead of 25.
				if (adapter.getCount() >= totalCount) {
					pageIndex = 1;
					adapter.keepExisting = false;
				}
				loadData();
			}
		});
		// The error view gets the same retry action through XListView and through its own click
		// listener: show loading, hide the error, reload page 1.
		listView.setErrorView(errorView, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadingView.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.INVISIBLE);
				pageIndex = 1;
				adapter.keepExisting = false;
				loadData();
			}
		});
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadingView.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.INVISIBLE);
				pageIndex = 1;
				adapter.keepExisting = false;
				loadData();
			}
		});

		adapter = new SigninListAdapter(this, tabClickListener);
		listView.setAdapter(adapter);
	}

	private RelativeLayout dateBottomLayout;
	private Button previousDateBtn;
	private Button nextDateBtn;
	private TextView filterTimeText;
	TextView signinSizeText;

	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Switching type hides the list, clears items and the adapter's display, then reloads
			// page 1; courseType 1 comes from the all-courses button and 2 from the
			// completed-courses button, and any other id only clears.
			loadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
			pageIndex = 1;
			adapter.keepExisting = false;
			adapter.showReached = false;
			items.clear();
			adapter.updateDisplayList();
			adapter.notifyDataSetChanged();
			switch (view.getId()) {
			case R.id.mycourse_all_course_btn:
				courseType = 1;
				loadData();
				break;
			case R.id.mycourse_complete_course_btn:
				courseType = 2;
				loadData();
				break;
			}
		}
	};

	/**
	 * 初始化日期选择
	 */
	private void initDateViews() {
		previousDateBtn = (Button) findViewById(R.id.date_previous_btn);
		nextDateBtn = (Button) findViewById(R.id.date_next_btn);
		filterTimeText = (TextView) findViewById(R.id.signin_filter_time_tv);
		signinSizeText = (TextView) findViewById(R.id.signin_size_text);
		dateBottomLayout = (RelativeLayout) findViewById(R.id.signin_date_bottom_lyt);

		previousDateBtn.setOnClickListener(this);
		nextDateBtn.setOnClickListener(this);
		filterTimeText.setOnClickListener(this);
	}

	private RelativeLayout listLayout;

	/**
	 * 加载数据
	 */
	final void loadData() {
		// While a request is pending, this only shows a toast, so it never starts a second
		// request.
		if (loading) {
			ToastUtil.showToast("正在读取数据请稍等...");
		} else {
			// totalCount stays 0 until onFinish sets it from the response.
			totalCount = 0;
			loading = true;
			// A null or empty keyword is sent as an empty string.
			if (TextUtils.isEmpty(searchKeyword)) {
				requestSignin("");
			} else {
				requestSignin(searchKeyword);
			}
		}
	}

	final void updateListState() {
		listView.setVisibility(View.VISIBLE);
		// No-more-data is flagged when the adapter holds at least totalCount rows: 12 of 30 leaves
		// it off, while 30 of 30 or 0 of 0 turns it on.
		this.listView.setCenterCourseNoMoreData(adapter.getCount() >= totalCount ? true : false);
		refreshDate = new Date();
		this.listView.setRefreshTime(DateFormatUtil.formatDate(refreshDate));
	}

	/**
	 * 初始化当前日期
	 */
	private void initDate() {
		// calendar was created with the activity, so these are today's values and the upper limits
		// for the picker.
		maxYear = calendar.get(Calendar.YEAR);
		maxMonth = calendar.get(Calendar.MONTH) + 1;
		maxDay = calendar.get(Calendar.DAY_OF_MONTH);

		String month = DateUtils.twoDigit(maxMonth);
		String day = DateUtils.twoDigit(maxDay);
		selectedDate = maxYear + "-" + month + "-" + day;
		todayDate = selectedDate;
		filterTimeText.setText(selectedDate);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.date_previous_btn:
			if (!loading) {
				// Steps the shared calendar back one day; Calendar.add carries across month and
				// year boundaries.
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				setDate(calendar);
				search(searchKeyword);
			}
			break;
		case R.id.signin_filter_time_tv:
			if (!loading)
				showDatePicker(calendar);
			break;
		case R.id.date_next_btn:
			if (!loading) {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				setDate(calendar);
				search(searchKeyword);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin_list);
		// 0 when the intent has no trainId extra.
		trainId = getIntent().getLongExtra("trainId", 0l);
		inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		initLoadingViews();
		initTopBar();
		initListView();
		// initDateViews must run before initDate, which writes filterTimeText.
		initDateViews();
		initDate();
		// The first load always uses the all-courses type and today's date.
		if (!loading && items.size() == 0) {
			this.courseType = 1;
			loadingView.setVisibility(View.VISIBLE);
			loadData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		totalCount = 0;
		// Removing pending what=0 messages keeps SigninHandler from touching views after destroy.
		handler.removeMessages(0);
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		if (errorView.getVisibility() == View.VISIBLE) {
			errorView.setVisibility(View.INVISIBLE);
		}
		this.loading = false;
		if (this.httpRequest != null) {
			httpRequest.cancel();
		}
		adapter.showReached = false;
		pageIndex = 1;
		totalCount = 0;
		handler.removeMessages(0);
		searchKeyword = "";
		items.clear();
		this.errorState = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void search(String query) {
		// Shows loading, cancels any request in flight and empties the list before loading page 1;
		// searchKeyword is stored so later date changes reuse it.
		if (loadingView.getVisibility() == View.INVISIBLE) {
			loadingView.setVisibility(View.VISIBLE);
		}
		errorView.setTag(Integer.valueOf(0));
		if (httpRequest != null) {
			httpRequest.cancel();
			LogUtil.logError("请求取消了");
		}
		adapter.keepExisting = false;
		adapter.showReached = true;
		if (adapter.getCount() > 0) {
			items.clear();
			adapter.appendItems(items);
		}
		pageIndex = 1;
		totalCount = 0;
		updateListState();

		this.loadingView.setVisibility(View.VISIBLE);
		searchKeyword = query;
		loadData();
	}

	@Override
	public void onCancel() {
		// Only records the cancel; loading is left as it is.
		this.errorState = 1;
	}

	@Override
	public void onError() {
		// The message carries no obj, so SigninHandler keeps the sign-in count text but still
		// appends the now-empty items, hides loading and clears the loading flag.
		totalCount = 0;
		this.errorState = 1;
		errorView.setTag(Integer.valueOf(1));
		items.clear();
		Message localMessage = this.handler.obtainMessage();
		localMessage.what = 0;
		this.handler.sendMessage(localMessage);
	}

	@Override
	public void onFinish(byte[] response) {
		loading = false;
		if (response != null) {
			try {
				// Cleared so items holds only this response's page for SigninHandler to append.
				this.items.clear();
				CourseListResponse.CourseListData result = CourseListResponse.CourseListData.parseFrom(response);
				// Header code 1 is treated as success; any other code takes the error path with
				// tag 2.
				if (result.getHeader().getCode() == 1) {
					totalCount = result.getTotal();
					List<CourseItem.CourseItemInfo> courseList = result.getItemsList();
					LogUtil.logError("在学total：" + totalCount);
					if (null != courseList && courseList.size() > 0) {
						for (CourseItem.CourseItemInfo courseInfo : courseList) {
							ProfileInfo profileInfo = new ProfileInfo();
							profileInfo.setId(courseInfo.getId());
							profileInfo.setName(courseInfo.getName());
							profileInfo.setCode(courseInfo.getCode());
							profileInfo.setCreatedAt(courseInfo.getCreatedAt());
							profileInfo.setDescription(courseInfo.getDescription());
							profileInfo.setUpdatedAt(courseInfo.getUpdatedAt());
							profileInfo.setAddress(courseInfo.getAddress());
							profileInfo.setDuration(courseInfo.getDuration());
							profileInfo.setPhone(courseInfo.getPhone());
							profileInfo.setEmail(courseInfo.getEmail());
							profileInfo.setRemark(courseInfo.getRemark());
							this.items.add(profileInfo);
						}
						// pageIndex advances only when a page has rows, so requestSignin switches
						// to startIndex count + 1 after the first page.
						pageIndex++;
						Message localMessage = this.handler.obtainMessage();
						// The sign-in count travels as msg.obj and SigninHandler casts it to
						// String.
						localMessage.obj = result.getSigninSize();
						localMessage.what = 0;
						this.handler.sendMessage(localMessage);
					} else {
						this.errorState = 2;
						errorView.setTag(Integer.valueOf(2));
						adapter.keepExisting = false;
						Message localMessage = this.handler.obtainMessage();
						localMessage.obj = result.getSigninSize();
						localMessage.what = 0;
						this.handler.sendMessage(localMessage);
					}
				} else {
					this.errorState = 2;
					errorView.setTag(Integer.valueOf(2));
					adapter.keepExisting = false;
					Message localMessage = this.handler.obtainMessage();
					localMessage.what = 0;
					this.handler.sendMessage(localMessage);
				}
			} catch (Exception exception) {
				// A parse failure only prints the stack trace; no message is posted to
				// SigninHandler.
				exception.printStackTrace();
			}
		} else {
			// A null body is handled like an unsuccessful response, with no sign-in count.
			this.errorState = 2;
			errorView.setTag(Integer.valueOf(2));
			adapter.keepExisting = false;
			Message localMessage = this.handler.obtainMessage();
			localMessage.what = 0;
			this.handler.sendMessage(localMessage);
		}
	}
}
