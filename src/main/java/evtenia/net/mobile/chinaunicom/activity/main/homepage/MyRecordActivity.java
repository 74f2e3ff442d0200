/*
 * Screen listing credit usage records for one chosen year, filtered by a keyword, with
 * pull-to-refresh and paging. Its search box and its year and search buttons live in the parent
 * activity, and the year picker dialog is shown there too. requestRecords builds a protobuf
 * request for page pageIndex and sends it with this activity as callback. onFinish and onError
 * then fill records, set loadState on errorView's tag and post message 0 to RecordHandler.
 * refreshData resets paging and schedules a search, and onResume triggers it when nothing is
 * loaded or loading.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import evtenia.net.proto.mobile.message.request.ApiRequestProto;
import evtenia.net.proto.mobile.message.response.RecordListProto.RecordListResponse;
import evtenia.net.proto.mobile.message.response.RecordListProto.RecordListResponse.RecordItem;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.adapter.CreditRecordAdapter;
import evtenia.net.mobile.chinaunicom.model.usage.UsageInfo;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.view.timepick.WheelAdapter;
import evtenia.net.mobile.chinaunicom.view.timepick.WheelView;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

public class MyRecordActivity extends BaseActivity implements RequestCallback{
	
	private ImageButton searchButton;
	private LinearLayout pickTimeLayout;
	private RelativeLayout xlistLayout;

	EditText searchEditText;
	TextView pickTimeText;
	InputMethodManager inputMethodManager;

	/**
	 * Placeholder until onCreate replaces it with the current year.
	 */
	int maxYear = 2014;
	/**
	 * Set in onCreate to five years before the current one, so the picker offers six years.
	 */
	int minYear = 0;
	int currentYear = maxYear;

	/**
	 * One-based page of the next request; bumped in onFinish after a non-empty page.
	 */
	int pageIndex = 1;
	/**
	 * Total reported by the server; showListData compares the adapter size to it to stop
	 * load-more.
	 */
	int totalCount = 0;
	public boolean canLoadMore = true;
	/**
	 * Set when a request starts and cleared by onCancel, onError and a failed send; onResume skips
	 * refresh while it is true.
	 */
	boolean isLoading = false;
	CreditRecordAdapter recordAdapter;

	/**
	 * Holds only the latest page, because onFinish clears it before adding each page's items.
	 */
	ArrayList<UsageInfo> records = new ArrayList<UsageInfo>();
	private HttpRequest2 requestTask = null;

	XListView listView;
	String keyword;
	Date lastRefreshTime;

	private Handler handler = new RecordHandler(this);

	FrameLayout loadingView;
	RelativeLayout errorView;
	private TextView loadingText;
	private ImageView refreshButton;

	private RelativeLayout.LayoutParams errorLayoutParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	// 2--无数据 1--加载失败
	private int loadState;
	WheelAdapter timePickerAdapter;


	private void initErrorView() {
		xlistLayout = (RelativeLayout) findViewById(R.id.xlist_layout);
		LayoutInflater inflate = LayoutInflater.from(this);
		loadingView = (FrameLayout) inflate.inflate(
				R.layout.clock_loading_layout, null);
		errorLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		xlistLayout.addView(loadingView, errorLayoutParams);
		errorView = (RelativeLayout) inflate.inflate(
				R.layout.error_hand_layout, null);
		refreshButton = (ImageView) errorView
				.findViewById(R.id.refresh_hand_btn);
		errorView.setTag(R.id.refresh_hand_btn, refreshButton);
		loadingText = (TextView) errorView.findViewById(R.id.txt_loading);
		errorView.setTag(R.id.txt_loading, loadingText);
		xlistLayout.addView(errorView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		errorView.setOnClickListener(new LoadRecordsClickListener(this));
	}

	final void requestRecords(String keyword) {
		try {
			isLoading = true;
			ApiRequestProto.ApiRequest.Builder builder = ApiRequestProto.ApiRequest.newBuilder();
			// Start index is one-based: page 1 starts at 1, and page 3 at (3-1)*12+1 = 25,
			// matching the page size of 12.
			if (1 == pageIndex) {
				builder.setStartIndex(pageIndex);
			} else {
				builder.setStartIndex((pageIndex - 1) * 12 + 1);
			}
			builder.setDate(String.valueOf(currentYear));
			builder.setPageSize(Integer.parseInt("12"));
			builder.setKeyword(keyword);
			builder.setType(3);

			ApiRequestProto.ApiRequest request = builder.build();
			requestTask = new HttpRequest2(ServerConfig.archivesListUrl, null);
			requestTask.setBody(request.toByteArray());
			requestTask.setCallback(this);
			// Runs asynchronously; results come back through onFinish, onError or onCancel on this
			// activity.
			requestTask.executeAsync(this);
		} catch (Exception e) {
			// A failure while building or sending leaves no request running, so the flag is reset.
			isLoading = false;
		}
	}

	private void initListView() {

		listView = (XListView) findViewById(R.id.myrecord_pull_refresh_xlistview);
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new RecordListRefreshListener(this));
		listView.setErrorView(errorView, new ResetListClickListener(this));
		// Replaces the click listener set in initErrorView, so taps on errorView go to
		// ResetRecordsClickListener; initErrorView must run first or errorView is null here.
		errorView.setOnClickListener(new ResetRecordsClickListener(this));
		recordAdapter = new CreditRecordAdapter(this, 0);
		listView.setAdapter(recordAdapter);
	}

	final void refreshData() {
		errorView.setVisibility(View.GONE);
		totalCount = 0;
		pageIndex = 1;
		// Cleared before the delayed search, so onResume and the list see an empty state.
		records.clear();
		// The search runs 300 ms later on the calling thread's looper, not inside this call.
		new Handler().postDelayed(new SearchRunnable(this), 300);
	}

	final void showListData() {
		listView.setVisibility(View.VISIBLE);
		// e.g. 24 records shown with a total of 24 disables load-more, while 12 of 24 keeps it.
		listView.setNoMoreData(recordAdapter.getDataSize() >= totalCount);
		lastRefreshTime = new Date();
	}

	private void initSearchViews() {
		// getParent() must be non-null, since these views belong to the hosting activity's layout.
		searchEditText = (EditText) getParent().findViewById(R.id.search_et);
		pickTimeLayout = (LinearLayout) getParent().findViewById(
				R.id.record_picktime_btn);
		pickTimeLayout.setOnClickListener(new RefreshClickListener(this));
		pickTimeText = (TextView) getParent().findViewById(R.id.record_pick_text);
		pickTimeText.setText(currentYear + "年");
		searchButton = (ImageButton) getParent().findViewById(
				R.id.record_search_btn);
		searchButton.setOnClickListener(new SearchClickListener(this));
	}

	/**
	 * 年份选择
	 * 
	 */
	final void showTimePickDialog() {
		View pickDialog = LayoutInflater.from(this).inflate(
				R.layout.myrecord_time_pick_dialog, null);
		TextView sureButton = (TextView) pickDialog
				.findViewById(R.id.confirm_btn);
		TextView cancelButton = (TextView) pickDialog
				.findViewById(R.id.cancel_btn);
		final WheelView wheel = (WheelView) pickDialog
				.findViewById(R.id.timeVerticalScrollPager);
		timePickerAdapter = new WheelAdapter(this, minYear, maxYear);
		wheel.setAdapter(timePickerAdapter);
		// Wheel items start at minYear, so the index is the year minus minYear; the current year
		// maps to index 5.
		wheel.setCurrentItem(currentYear - minYear);
		// Built on the parent activity, which hosts this one.
		final Dialog dialog = new Dialog(getParent(), R.style.dialog);
		dialog.setContentView(pickDialog);
		dialog.setCancelable(true);
		dialog.show();
		sureButton.setOnClickListener(new YearPickClickListener(this,dialog,wheel));
		cancelButton.setOnClickListener(new RecordDialogCancelListener(this, dialog));
	}

	@Override
	public void onCancel() {
		isLoading = false;
		loadState = 1;

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myrecord);
		// 获取当前年份，以此设置年份筛选框的最大值
		long beginTime = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(beginTime);
		// Taken from the device clock, then used for both bounds of the picker.
		currentYear = calendar.get(Calendar.YEAR);
		minYear = currentYear - 5;
		maxYear = currentYear;
		inputMethodManager = (InputMethodManager) MyRecordActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Order matters: initErrorView creates errorView before initListView hands it to the list.
		initSearchViews();
		initErrorView();
		initListView();
	}

	@Override
	public void onError() {
		isLoading = false;
		totalCount = 0;
		loadState = 1;
		// The state code is stored on errorView's tag so it travels with that view.
		errorView.setTag(loadState);
		records.clear();
		// Message 0 is sent on every outcome; what changed is read from the fields set above.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onFinish(byte[] data) {
		// A null body is handled as a failed request.
		if (data == null) {
			LogUtil.logError("数据加载出错！");
			onError();
			return;
		} else {
			RecordListResponse response = null;
			try {
				response = RecordListResponse.parseFrom(data);
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				// A parse failure leaves response null, and the check below then handles it as an
				// error.
				e.printStackTrace();
			}
			if (null == response) {
				LogUtil.logError("课程解析失败");
				onError();
				return;
			} else {
				if (response.getHeader().getCode() == 1) {
					totalCount = response.getTotal();
					LogUtil.logError("total：" + totalCount);
					List<RecordItem> items = response.getItemsList();
					if (null != items && !items.isEmpty()) {
						LogUtil.logError("专题数：" + items.size());
						records.clear();
						for (Iterator iterator = items.iterator(); iterator
								.hasNext();) {
							RecordItem recordItem = (RecordItem) iterator.next();
							UsageInfo info = new UsageInfo();
							info.setAccount(recordItem.getAccount());
							info.setMobile(recordItem.getMobile());
							info.setPlan(recordItem.getPlan());
							info.setRegion(recordItem.getRegion());
							info.setRatio(recordItem.getRatio());
							records.add(info);
						}
						// Advanced only after a page with items, so the next load-more asks for
						// the following page.
						pageIndex++;
						handler.sendEmptyMessage(0);
					} else {
						// An empty page and a non-1 header code both count as no data (2), unlike
						// request failures (1).
						loadState = 2;
						errorView.setTag(loadState);
						recordAdapter.replaceOnLoad = false;
						handler.sendEmptyMessage(0);
					}
				} else {
					loadState = 2;
					errorView.setTag(loadState);
					recordAdapter.replaceOnLoad = false;
					handler.sendEmptyMessage(0);
				}
			}

		}
	}

	@Override
	protected void onResume() {
		// Refreshes only when idle and empty, so returning to the screen keeps loaded data and
		// never starts a second request.
		if (!isLoading) {
			if (records.size() == 0) {
				refreshData();
			}
		}
		super.onResume();
	}

}
