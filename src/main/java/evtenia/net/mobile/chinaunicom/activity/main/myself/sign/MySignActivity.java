/*
 * Shows the current user's records, fetched from the server page by page, with keyword search,
 * pull-to-refresh and load-more. refreshData resets paging and posts a DelayedLoadRunnable, which
 * calls requestData to send a protobuf ApiRequest through HttpRequest2. The reply comes back
 * through onFinish, onError or onCancel. onFinish turns each returned item into a ProfileInfo,
 * keeps every record in items to work out the next start index, and passes each page to
 * SignAdapter. The isLoading flag is shared with the listener classes: it is set when a load
 * starts and cleared by each callback, which also switches between the loading, error or empty,
 * and list views.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.sign;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Date;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.myself.sign.adapter.SignAdapter;
import evtenia.net.mobile.chinaunicom.profile.ProfileInfo;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import evtenia.net.proto.mobile.message.response.CourseListResponse;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.proto.mobile.message.response.CourseItem;
import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;

public class MySignActivity extends BaseActivity implements OnItemClickListener, RequestCallback{
	
	private RelativeLayout topBackLayout;//返回按钮view
	private RelativeLayout listContainer;
	EditText searchEditText;
	RelativeLayout errorLayout;
	FrameLayout loadingLayout;
	/**
	 * Time of the last shown list, formatted into the list view's refresh label.
	 */
	Date lastRefreshDate;
	/**
	 * Used only for the loading view, which initErrorView centres in the list container.
	 */
	private RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	XListView listView;
	/**
	 * A value of 1 means the next reply starts a fresh list. onFinish adds one after each page
	 * that leaves items non-empty, and the listeners set it back to 1.
	 */
	int pageIndex = 1;
	/**
	 * Total record count reported by the server, compared with the adapter's item total to decide
	 * whether more pages remain.
	 */
	int totalCount = 0;
	public boolean autoLoadEnabled = true;
	/**
	 * While true, refreshData, onResume and RetryClickListener start no new request.
	 */
	boolean isLoading = false;
	private TextView hintText;
	private ImageView retryButton;
	InputMethodManager inputMethodManager;
	/**
	 * Set by SearchClickListener from the trimmed search text; null or empty means the unfiltered
	 * list.
	 */
	String searchKeyword;
	private ImageButton searchButton;
	SignAdapter adapter;
	/**
	 * Every record received since the last reset; its size gives the start index of the next page.
	 */
	private ArrayList<ProfileInfo> items = new ArrayList<ProfileInfo>();;
	private HttpRequest2 httpTask=null;
	private long userId;
	 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_sign_list);
        
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Read once here and sent with every request.
        userId = ((MlsApplication)getApplication()).getCurrentUser().getUserId();
        
        // initErrorView must run before initListView, which hands errorLayout to the list view and
        // would otherwise get null.
        initSearch();
		initErrorView();
		initTopBar();
		initListView();//电子手册list
		
	}
	
	private void initErrorView() {
		listContainer = (RelativeLayout) findViewById(R.id.xlist_layout);
		LayoutInflater inflater = LayoutInflater.from(this);
		// 加载中
		loadingLayout = (FrameLayout) inflater.inflate(R.layout.clock_loading_layout, null);
		// The loading view is centred.
		centerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		listContainer.addView(this.loadingLayout, centerLayoutParams);
		// 链接失败相关组件
		errorLayout = (RelativeLayout) inflater.inflate(R.layout.error_hand_layout, null);
		retryButton = (ImageView) errorLayout.findViewById(R.id.refresh_hand_btn);
		hintText = (TextView) errorLayout.findViewById(R.id.txt_loading);
		listContainer.addView(errorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// initListView later replaces this listener with ReloadClickListener.
		errorLayout.setOnClickListener(new RetryClickListener(this));
	}
	
	/**
	 * Sends the request for the current page without blocking; the reply arrives in onFinish,
	 * onError or onCancel. An exception while building or starting the request clears isLoading
	 * and shows the error view.
	 */
	final void requestData(String keyword) {
		try {
			isLoading = true;
			ApiRequest.Builder builder = ApiRequest.newBuilder();
			builder.setUserId(userId);
			// Page 1 starts at record 1, and later pages start after the records already held:
			// with 12 held, the start index is 13.
			if(1 == pageIndex) {
				builder.setStartIndex(1);
			} else {
				builder.setStartIndex(items.size()+1);
			}
			// Each page asks for 12 records.
			builder.setPageSize(Integer.parseInt("12"));
			builder.setKeyword(keyword);
			
			ApiRequest request = builder.build();
			
			// A new HttpRequest2 is made for each call, and the field keeps only the latest one.
			httpTask=new HttpRequest2(ServerConfig.classSignInUserSelfUrl, null);
			httpTask.setBody(request.toByteArray());
			httpTask.setCallback(this);
			httpTask.executeAsync(this);
			
		} catch (Exception e) {
			isLoading = false;
			showError();
		}
	}
	
	private void initTopBar() {
		TextView top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("电子手册");

		topBackLayout = (RelativeLayout) findViewById(R.id.top_backBtn_lyt);
		topBackLayout.setOnClickListener(new BackClickListener(this));
	}
	
	private void initListView() {
		listView = (XListView) findViewById(R.id.electronic_list_pull_refresh_grid);
		listView.setClickRefreshEnable( true);
		listView.setPullRefreshEnable( true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new PullRefreshListener(this));
		// The list view gets the error view together with RefreshClickListener.
		listView.setErrorView(errorLayout, new RefreshClickListener(this));
		// This replaces the RetryClickListener set in initErrorView, so taps on errorLayout go to
		// ReloadClickListener.
		errorLayout.setOnClickListener(new ReloadClickListener(this));
		adapter = new SignAdapter(this,0);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Restarts from page 1. While a request is running it only shows a toast. Otherwise it sets
	 * isLoading at once, so other triggers are refused, clears the paging state and items, and
	 * after 300 ms runs DelayedLoadRunnable, which chooses the keyword and calls requestData.
	 */
	final void refreshData() {
		if (isLoading) {
			ToastUtil.showToast("正在读取数据请稍等...");
			return;
		}
		isLoading = true;
		errorLayout.setVisibility(View.GONE);

		totalCount = 0;
		pageIndex = 1;
		items.clear();
		new Handler().postDelayed(new DelayedLoadRunnable(this), 300);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	protected void onResume() {
		// Loads only when nothing is held and no request is running. The first resume after
		// onCreate starts the first load, and returning to a filled list keeps it.
		if( !isLoading && 0 == items.size())
		{
		refreshData();
		}
		super.onResume();
	}
	
	@Override
	public void onFinish(byte[] result) {
		isLoading = false;
		// A null or empty body counts as a failed request.
		if (result == null||result.length==0){
			// 异常
			showError();
			closeDialog();
		} else {
			try {
				 CourseListResponse.CourseListData listData = null;
						try {
							// If parsing fails, the error view is shown and listData stays null.
							listData = CourseListResponse.CourseListData.parseFrom(result);
						} catch (InvalidProtocolBufferException e) {
							e.printStackTrace();
							showError();
							LogUtil.logError("课程读取失败！！！");
						}
						
					
					if (listData==null) {
						LogUtil.logError("课程读取失败！！！");
						showError();
					}
					
					ResponseHeaderProto.ResponseHeader serviceResult =listData.getHeader();
					// Header code 1 means success; any other code shows the error view.
					if (serviceResult.getCode() == 1) {
						// A reply for page 1 replaces the list, so items and the total are cleared
						// before the new records are added.
						if(pageIndex==1){
							items.clear();
							totalCount = 0;
							adapter.notifyDataSetChanged();
							
						}
						totalCount = listData.getTotal();
						// the adapter keeps the pages it was given; items holds them all for the next start index
						ArrayList<ProfileInfo> page = new ArrayList<ProfileInfo>();
						// Copies the id, name, description and remark of each returned item.
						for (CourseItem.CourseItemInfo itemInfo : listData.getItemsList()) {
							ProfileInfo item=new ProfileInfo();
							item.setId(itemInfo.getId());
							item.setName(itemInfo.getName());
							item.setDescription(itemInfo.getDescription());
							item.setRemark(itemInfo.getRemark());
							page.add(item);
						}
						items.addAll(page);
						// While any record is held, the page goes to the adapter and pageIndex
						// moves on, even when this page itself was empty. When nothing is held at
						// all, the empty view is shown instead.
						if(items!=null&&items.size()>0){
							if(pageIndex==1){
							}
							adapter.addItems(page);	
							pageIndex++;
						}else{
							
							showEmpty(); 
						}
						if(items.size() > 0) {
							showList();
						}
					}else{
						if(serviceResult.getCode() == 10) {
							
						}
						showError();
					}
					closeDialog();
				} catch (Exception e) {
					showError();
					e.printStackTrace();
					closeDialog();
				} 
				
		}
	
	}
	
	/**
	 * Shows the list and marks load-more as finished once the adapter holds at least totalCount
	 * records. For example, 24 of 30 leaves it open and 30 of 30 closes it. It also stamps the
	 * refresh time.
	 */
	private void showList() {
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		listView.setNoMoreData(adapter.getItemTotal() >= totalCount);
		lastRefreshDate = new Date();
		listView.setRefreshTime(DateFormatUtil.formatDate(lastRefreshDate));
		
		
	}

	/**
	 * Shows the error picture and hint in errorLayout and makes the view clickable, so a tap
	 * reloads.
	 */
	private void showError() {
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);

		errorLayout.setClickable(true);
		retryButton.setBackgroundResource(R.drawable.error_hand);
		hintText.setText(R.string.error_hand_hint);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Reuses the error layout with the not-found text and picture.
	 */
	private void showEmpty() {
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);

		errorLayout.setClickable(true);
		hintText.setText(R.string.not_found_search_data);
		retryButton.setBackgroundResource(R.drawable.not_found_serach_data_img);
		errorLayout.setVisibility(View.VISIBLE);
	}

	private void initSearch() {
		searchEditText = (EditText) findViewById(R.id.searchET);
		searchButton = (ImageButton) findViewById(R.id.searchBtn);

		searchButton.setOnClickListener(new SearchClickListener(this));
	
	}

	@Override
	public void onError() {
		isLoading = false;
		showError();

		closeDialog();
		
	}

	/**
	 * Only clears isLoading, so the views stay as they are.
	 */
	@Override
	public void onCancel() {
		isLoading = false;
		closeDialog();
		
	}

}
