package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup.adapter.CourseGroupAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup.adapter.SecondLevelAdapter;
import evtenia.net.mobile.chinaunicom.model.zone.TicketInfo;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.mobile.message.response.CourseGroupProtos;
import evtenia.net.proto.mobile.message.response.CourseItem;

/**
 * The course group list that the home grid opens: groups two per row, twelve to a page, under a
 * header grid of the sorts the server offers. A group opens CourseGroupDetailActivity. Replies
 * reach the views through CourseGroupActivityHandler.
 */
public class CourseGroupActivity extends BaseActivity implements RequestCallback {
	private RelativeLayout backButton;
	private ImageButton searchButton;
	EditText searchEdit;
	InputMethodManager inputMethodManager;
	XListView listView;
	CourseGroupAdapter adapter;
	SecondLevelAdapter categoryAdapter;
	private GridView categoryGrid;
	FrameLayout loadingView;
	View errorView;
	private RelativeLayout listLayout;
	private RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	private ViewGroup.LayoutParams errorLayoutParams;
	Date lastRefreshDate;
	/**
	 * 1 asks for the first page and replaces the list; a reply with items moves it on, and later
	 * pages start after the groups already shown.
	 */
	int page = 1;
	int totalCount = 0;
	/**
	 * 1-based position of the chosen sort in the header grid; the server reads it as the sort.
	 */
	int sortOrder = 1;
	boolean loading = false;
	String keyword = "";
	/**
	 * The groups of the last reply only; the handler hands them to the adapter.
	 */
	ArrayList<TicketInfo> courseItems = new ArrayList<TicketInfo>();
	private ArrayList<String> categories = new ArrayList<String>();
	private HttpRequest2 request = null;
	private Handler handler = new CourseGroupActivityHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_group);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initLoadingViews();
		initTopBar();
		initListView();
		// The highlighted sort is static in SecondLevelAdapter, so it is put back to this
		// screen's first sort.
		SecondLevelAdapter.setSelectedPosition(sortOrder - 1);
		refreshCourses("");
	}

	private void initTopBar() {
		TextView titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText("课程组");
		backButton = (RelativeLayout) findViewById(R.id.top_backBtn_lyt);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new CourseGroupBackClickListener(this));
		searchEdit = (EditText) findViewById(R.id.searchET);
		searchButton = (ImageButton) findViewById(R.id.searchBtn);
		searchButton.setOnClickListener(new SearchBoxClickListener(this));
	}

	private void initLoadingViews() {
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		loadingView = (FrameLayout) inflater.inflate(R.layout.clock_loading_layout, null);
		loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		errorView = inflater.inflate(R.layout.error_hand_layout, null);
		// Tag -1 before any load, 1 after a network error, 2 after an empty or failed reply.
		errorView.setTag(Integer.valueOf(-1));
		errorLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView reloadButton = (ImageView) errorView.findViewById(R.id.refresh_hand_btn);
		errorView.setTag(R.id.refresh_hand_btn, reloadButton);
		TextView loadingText = (TextView) errorView.findViewById(R.id.txt_loading);
		errorView.setTag(R.id.txt_loading, loadingText);
	}

	/**
	 * initLoadingViews must run first: the loading and error views are stacked over the list here.
	 */
	private void initListView() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.course_group_header_view, null);
		categoryGrid = (GridView) headerView.findViewById(R.id.course_group_grid);
		categoryAdapter = new SecondLevelAdapter(this, categories);
		// The adapter keeps this list itself, so replies refill it in place.
		categoryAdapter.setItems(categories);
		categoryGrid.setAdapter(categoryAdapter);
		categoryGrid.setOnItemClickListener(new CourseItemClickListener(this));

		listLayout = (RelativeLayout) findViewById(R.id.xlist_layout);
		listLayout.addView(loadingView, loadingLayoutParams);
		listLayout.addView(errorView, errorLayoutParams);
		listView = (XListView) findViewById(R.id.xListView);
		listView.addHeaderView(headerView);
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new CourseGroupListListener(this));
		listView.setErrorView(errorView, new RefreshClickListener(this));
		errorView.setOnClickListener(new ReloadClickListener(this));
		adapter = new CourseGroupAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * One request at a time; a call while one is out only shows a toast. The text becomes the
	 * keyword that load-more and retry send again.
	 */
	final void refreshCourses(String text) {
		if (loading) {
			ToastUtil.showToast("正在读取数据请稍等...");
			return;
		}
		loading = true;
		keyword = text;
		requestGroups();
	}

	private void requestGroups() {
		try {
			ApiRequest.Builder builder = ApiRequest.newBuilder();
			// Start is 1-based: with 12 groups shown the next page starts at 13.
			if (1 == page) {
				builder.setStartIndex(1);
			} else {
				builder.setStartIndex(adapter.getSafeItemSize() + 1);
			}
			builder.setPageSize(Integer.parseInt("12"));
			builder.setKeyword(keyword);
			builder.setSortType(sortOrder);
			// The first page replaces what the adapter holds, later pages are appended.
			adapter.refreshing = (1 == page);
			request = new HttpRequest2(ServerConfig.courseGroupListUrl, null);
			request.setBody(builder.build().toByteArray());
			request.setCallback(this);
			request.executeAsync(this);
		} catch (Exception e) {
			loading = false;
			e.printStackTrace();
		}
	}

	/**
	 * No more data once the adapter holds totalCount groups; totalCount 0 after an error reads as
	 * no more data too.
	 */
	final void updateListFooter() {
		listView.setNoMoreData(adapter.getSafeItemSize() >= totalCount);
		lastRefreshDate = new Date();
		listView.setRefreshTime(DateFormatUtil.formatDate(lastRefreshDate));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping message 0 and cancelling the request keep replies off the views after destroy.
		handler.removeMessages(0);
		if (request != null) {
			request.cancel();
		}
		loading = false;
		courseItems.clear();
	}

	@Override
	public void onCancel() {
		loading = false;
	}

	@Override
	public void onError() {
		totalCount = 0;
		errorView.setTag(Integer.valueOf(1));
		courseItems.clear();
		handler.sendEmptyMessage(0);
	}

	/**
	 * Header code 1 with groups fills the list and moves to the next page. Any other reply sets
	 * state 2; every outcome posts to the handler, which releases loading.
	 */
	@Override
	public void onFinish(byte[] result) {
		courseItems.clear();
		CourseGroupProtos.CourseGroupList response = null;
		if (result != null) {
			try {
				response = CourseGroupProtos.CourseGroupList.parseFrom(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (response == null || response.getHeader().getCode() != 1) {
			LogUtil.logError("课程组读取失败！");
			errorView.setTag(Integer.valueOf(2));
			handler.sendEmptyMessage(0);
			return;
		}
		totalCount = response.getTotal();
		if (response.getSortsCount() > 0) {
			categories.clear();
			categories.addAll(response.getSortsList());
		}
		for (CourseItem.CourseItemInfo item : response.getItemsList()) {
			TicketInfo info = new TicketInfo();
			info.setId(item.getId());
			info.setCode(item.getCode());
			info.setName(item.getName());
			info.setAddress(item.getAddress());
			info.setTimestamp(item.getTimestamp());
			info.setCity(item.getCity());
			info.setType(item.getType());
			// The cover and list image come as paths on the server.
			info.setRemark(ServerConfig.hostUrl + item.getRemark());
			info.setPhone(ServerConfig.hostUrl + item.getPhone());
			info.setCount(item.getCount());
			info.setEmail(item.getEmail());
			courseItems.add(info);
		}
		if (courseItems.isEmpty()) {
			errorView.setTag(Integer.valueOf(2));
		} else {
			page++;
		}
		handler.sendEmptyMessage(0);
	}
}
