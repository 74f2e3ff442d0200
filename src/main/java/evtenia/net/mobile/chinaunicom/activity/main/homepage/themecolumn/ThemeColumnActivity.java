/*
 * Loads a paged theme column list from the server and shows it in a pull-to-refresh list. The top
 * bar is shown only when the activity is started with the "homepage" extra set to true. onCreate
 * builds the loading and error views, the top bar and the list, then calls refresh while the
 * adapter is empty. refresh clears the list state, sets loading and calls requestData, which sends
 * a 12-item protobuf page request with this activity as callback. onFinish and onError fill
 * columnList, totalCount, errorState and the error view tag, then post message 0 to
 * ThemeColumnHandler. onDestroy cancels the request and resets the paging and list state.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import evtenia.net.proto.mobile.message.response.CourseItem;
import evtenia.net.proto.mobile.message.response.CourseListResponse;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn.adapter.ThemeColumnAdapter;
import evtenia.net.mobile.chinaunicom.model.zone.TicketInfo;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;

/**
 * 主题栏目列表
 */
public class ThemeColumnActivity extends BaseActivity implements RequestCallback{
	private RelativeLayout topLayout;
	private TextView titleView;
	private RelativeLayout backButtonLayout;
	private boolean fromHomepage;// 为 true 时显示顶部标题栏
	private RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	private Handler handler = new ThemeColumnHandler(this);// 消息处理器
	private RelativeLayout listLayout;
	private ViewGroup.LayoutParams errorLayoutParams;
	XListView listView;// 用于显示栏目列表
	public boolean enabled = true;
	ThemeColumnAdapter adapter;// 栏目列表数据适配器
	FrameLayout loadingView;// 数据加载中视图
	View errorView;// 数据加载错误视图

	Date refreshTime;//最后一次刷新数据的时间
	/**
	 * 0 means no error, 1 a failed load or a cancel, 2 an empty or unsuccessful server response.
	 */
	private int errorState;// 错误视图状态辅助变量
	/**
	 * One-based page counter, advanced only after a non-empty successful response.
	 */
	int page = 1;// 页码
	/**
	 * Total item count from the server, compared with the adapter's display size in onDataLoaded.
	 */
	int totalCount = 0;
	/**
	 * Blocks overlapping refreshes; reset when the request cannot be built and in onDestroy.
	 */
	boolean loading = false;// 是否正在加载数据的标志

	// 主题栏目列表数据
	ArrayList<TicketInfo> columnList = new ArrayList<TicketInfo>();
	String keyword;// 搜索关键字
	/**
	 * Kept so onDestroy can cancel a request that is still in flight.
	 */
	private HttpRequest2 request = null;

	/**
	 * 初始化顶部标题栏
	 */
	private void initTopBar() {
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		if(fromHomepage){
			topLayout.setVisibility(View.VISIBLE);
		}else{
			topLayout.setVisibility(View.GONE);
		}
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText("主题栏目");
		backButtonLayout = (RelativeLayout) findViewById(R.id.top_backBtn_lyt);
		backButtonLayout.setVisibility(View.VISIBLE);
		backButtonLayout.setOnClickListener(new ThemeColumnBackListener(this));
		EditText searchText = (EditText) findViewById(R.id.searchET);
		ImageButton searchBtn = (ImageButton) findViewById(R.id.searchBtn);
		// INVISIBLE hides the search controls but keeps their space in the bar.
		searchText.setVisibility(View.INVISIBLE);
		searchBtn.setVisibility(View.INVISIBLE);
	}
	
	final void refresh(String keyword) {
		// A refresh during a load only shows a toast; it is not queued.
		if (loading) {
			ToastUtil.showToast("正在读取数据请稍等...");
		} else {
			// page is not reset, so the request starts from the current value of the counter.
			totalCount = 0;
			columnList.clear();
			loading = true;
			requestData(keyword);
		}
	}
	/**
	 * 初始化正在加载和错误反馈视图
	 */
	private void initLoadingViews() {
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		loadingView = (FrameLayout) inflater.inflate(
				R.layout.clock_loading_layout, null);
		// Centres the loading view.
		centerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		errorView = inflater.inflate(R.layout.error_hand_layout, null);
		// Tag -1 means no error yet; onError sets 1 and an empty or failed response sets 2. The
		// keyed tags below keep the reload button and tip text reachable from the error view.
		errorView.setTag(-1);
		errorLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView reloadBtn = (ImageView) errorView
				.findViewById(R.id.refresh_hand_btn);
		errorView.setTag(R.id.refresh_hand_btn, reloadBtn);
		TextView tipView = (TextView) errorView.findViewById(R.id.txt_loading);
		errorView.setTag(R.id.txt_loading, tipView);
	}

	/**
	 * 向服务器请求栏目数据
	 * 
	 * @param keyword
	 *            搜索关键字
	 */
	private void requestData(String keyword){
		try {

			ApiRequest.Builder builder = ApiRequest.newBuilder();
			// Start index is 1-based. After the first page it continues from the pages already
			// loaded, so page 2 starts at 13.
			if (1 == page) {
				builder.setStartIndex(1);
			} else {
				builder.setStartIndex((page - 1) * 12 + 1);
			}
			
			// The page size must match the 12 used in the start index above; change both together.
			builder.setPageSize(Integer.parseInt("12"));
			
			builder.setKeyword("");
			
			ApiRequest abstractRequest = builder.build();
			request = new HttpRequest2(
					ServerConfig.specialColumnListUrl, null);
			request.setBody(abstractRequest.toByteArray());
			request.setCallback(this);
			// The response comes back through this activity's RequestCallback methods.
			request.executeAsync(this);
		} catch (Exception e) {
			// If building or sending fails, loading is cleared so a later refresh can run; no
			// error view is posted.
			loading = false;
			e.printStackTrace();
		}
	}

	/**
	 * 初始化列表视图
	 */
	private void initListView() {
		listLayout = (RelativeLayout) findViewById(R.id.xlist_layout);
		// The loading view is centred and the error view fills the list area, both stacked in the
		// same layout as the list.
		listLayout.addView(loadingView, centerLayoutParams);
		listLayout.addView(errorView, errorLayoutParams);
		// 为XListView添加"下拉刷新"和"加载更多"的回调侦听器实例
		listView = (XListView) this.findViewById(R.id.xListView);
		listView.setClickRefreshEnable(true);
		// 设置是否允许使用"下拉刷新"特性
		listView.setPullRefreshEnable(true);
		// 设置是否允许使用"加载更多"特性
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new ThemeColumnRefreshListener(this));
		listView.setErrorView(errorView, new ThemeColumnRetryListener(this));
		errorView.setOnClickListener(new ThemeColumnReloadListener(this));
		adapter = new ThemeColumnAdapter(this, 0 );
		listView.setAdapter(adapter);
	}

	/**
	 * 处理数据加载完毕后的列表视图更新操作
	 */
	final void onDataLoaded() {
		// For example, 24 displayed with a total of 24 sets no more data, while 12 with a total of
		// 30 keeps "load more" active.
		listView.setNoMoreData(adapter.getDisplaySize() >= totalCount);
		refreshTime = new Date();
		listView.setRefreshTime(DateFormatUtil.formatDate(refreshTime));
	}

	@Override
	public void onCancel() {
		// A cancel only records the error state and posts no update message.
		errorState = 1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfavorite);
		Intent intent = getIntent();
		fromHomepage = intent.getBooleanExtra("homepage", false);
		// 初始化视图
		initLoadingViews();
		initTopBar();
		initListView();
		// The adapter starts empty, so the first load is started here with an empty keyword.
		if (adapter.getDisplaySize() == 0) {
			refresh("");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		totalCount = 0;
		// Drops any queued update message for this activity.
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
		adapter.usePrimary = false;
		page = 1;
		totalCount = 0;
		handler.removeMessages(0);
		keyword = "";
		columnList.clear();
		errorState = 0;
	}

	@Override
	public void onError() {
		// A failure clears the count and list, marks the error view with tag 1 and posts an
		// update.
		totalCount = 0;
		errorState = 1;// 数据加载错误
		errorView.setTag(1);
		columnList.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onFinish(byte[] obj) {
		// A null body is logged and handled as a request error.
		if (obj == null) {
			// 数据加载错误
			LogUtil.logError("数据加载出错！");
			onError();
		} else {

			// A parse failure is caught and leaves this null, which is handled as an error below.
			CourseListResponse.CourseListData courseListResponse = null;
			try {
				courseListResponse = CourseListResponse.CourseListData.parseFrom(obj);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			if (courseListResponse == null) {
				LogUtil.logError("课程解析失败");
				onError();
			} else if (courseListResponse.getHeader().getCode() == 1) {
				totalCount = courseListResponse.getTotal();
				LogUtil.logError("主题栏目total："+totalCount);
				List<CourseItem.CourseItemInfo> l = courseListResponse.getItemsList();
				if (l != null && !l.isEmpty()) {
					LogUtil.logError("专题数：" + l.size());
					// columnList holds only this page's items, not an accumulation of pages.
					columnList.clear();
					for (CourseItem.CourseItemInfo item : l) {
						TicketInfo info = new TicketInfo();
						info.setId(item.getId());
						info.setCode(item.getCode());
						info.setName(item.getName());
						info.setAddress(item.getAddress());
						info.setTimestamp(item.getTimestamp());
						info.setCity(item.getCity());
						info.setType(item.getType());
						// remark and phone get ServerConfig.hostUrl prepended, while the other
						// fields are copied unchanged.
						info.setRemark(ServerConfig.hostUrl+item.getRemark());
						info.setPhone(ServerConfig.hostUrl+item.getPhone());
						info.setCount(item.getCount());
						info.setEmail(item.getEmail());
						columnList.add(info);
					}
					// Advancing page makes the next request start 12 items later; for page 2 that
					// is index 13.
					page++;
					handler.sendEmptyMessage(0);
				} else {
					// An empty page still posts an update, with errorState 2, tag 2 and
					// adapter.append set to false.
					errorState = 2;
					errorView.setTag(2);
					adapter.append = false;
					handler.sendEmptyMessage(0);
				}

			} else {
				errorState = 2;
				errorView.setTag(2);
				adapter.append = false;
				handler.sendEmptyMessage(0);
			}
		}
	}
}
