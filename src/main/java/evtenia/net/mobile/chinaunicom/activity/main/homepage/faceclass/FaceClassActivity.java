/*
 * Shows a paged list of classes fetched from the server, with search, two status tabs,
 * pull-to-refresh and a load-more footer. onCreate wires the search bar, a centred loading and
 * error overlay, the top bar and the XListView with a TrainClassAdapter, and onResume starts the
 * first load. The usual path is reloadPage, which sets isLoading, clears classes and posts
 * DelayedLoadRunnable to call loadClasses 300 ms later. loadClasses sends a protobuf request
 * asynchronously, and this activity, as the RequestCallback, turns the reply into Song objects for
 * the adapter in onFinish. The listener classes in this package change currentPage, searchKeyword,
 * statusFilter and adapter flags directly, then reload.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.faceclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook.ElectronicBookActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.faceclass.trainclass.TrainClassAdapter;
import evtenia.net.mobile.chinaunicom.song.Song;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import evtenia.net.proto.request.SegmentRecordProto;
import evtenia.net.proto.mobile.message.response.BookInfoMessage.ClassItem;
import evtenia.net.proto.mobile.message.response.ClassListResponseProto.ClassListResponse;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto.ResponseHeader;

/**
 * 
 * 面授班列表页面
 * 
 */
public class FaceClassActivity extends BaseActivity implements AdapterView.OnItemClickListener, RequestCallback {

	// 分页加载
	/** 当前页数 */
	int currentPage = 1;
	/** 总条数 */
	int totalCount = 0;
	public boolean autoLoadEnabled = true;
	/** 是否正在加载 */
	boolean isLoading = false;

	/** 班级列表 */
	private ArrayList<Song> classes = new ArrayList<Song>();
	/** 当前的请求 */
	private HttpRequest2 currentRequest = null;

	XListView listView;
	FrameLayout loadingView;
	RelativeLayout errorView;
	private RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	private RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	
	Date lastRefreshDate;

	private RelativeLayout listLayout;
	private ImageView errorImage;
	private TextView errorText;
	TrainClassAdapter adapter;

	/** 搜索按钮 */
	private ImageButton searchButton;
	EditText searchInput;

	/**
	 * Null until the search button or a status tab copies the trimmed input here; loads treat null
	 * and empty alike as no keyword.
	 */
	String searchKeyword;
	/** 返回 */
	private RelativeLayout backButtonLayout;

	/** 状态过滤器 */
	int statusFilter = 3;

	private View.OnClickListener tabClickListener = new StatusTabClickListener(this);

	InputMethodManager inputMethodManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electronic_book_list);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// initLoadingView must run before initListView, which hands errorView to the list and
		// replaces its click listener with a RetryClickListener.
		this.initSearchBar();
		this.initLoadingView();
		this.initTopBar();
		this.initListView();
	}
	
	private void initLoadingView() {
		listLayout = (RelativeLayout) this.findViewById(R.id.xlist_layout);
		LayoutInflater inflater = LayoutInflater.from(this);
		loadingView = (FrameLayout) inflater.inflate(R.layout.clock_loading_layout, null);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		listLayout.addView(loadingView, loadingParams);

		errorView = (RelativeLayout) inflater.inflate(R.layout.mycourse_error_hand_layout, null);
		errorView.setTag(-1);
		errorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		errorParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		errorImage = (ImageView) errorView.findViewById(R.id.refresh_hand_btn);
		errorView.setTag(R.id.refresh_hand_btn, errorImage);
		errorText = (TextView) errorView.findViewById(R.id.txt_loading);
		errorView.setTag(R.id.txt_loading, errorText);
		listLayout.addView(errorView, errorParams);

		errorView.setOnClickListener(new ErrorRetryClickListener(this));
	}

	private void initTopBar() {
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText("面授班");
		backButtonLayout = (RelativeLayout) findViewById(R.id.top_backBtn_lyt);
		backButtonLayout.setOnClickListener(new FinishClickListener(this));
	}

	private void initListView() {
		listView = (XListView) this.findViewById(R.id.electronic_list_pull_refresh_grid);
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new RefreshListener(this));
		listView.setErrorView(errorView, new ReloadClickListener(this));
		errorView.setOnClickListener(new RetryClickListener(this));

		// 初始化适配器
		adapter = new TrainClassAdapter(this, 0, tabClickListener);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		// Also runs right after onCreate, so this makes the first load; it reloads again on return
		// whenever the last load left classes empty.
		if (!isLoading && classes.size() == 0) {
			reloadPage();
		}
		super.onResume();
	}

	/**
	 * While a load is running it only shows a wait toast, so repeated taps or pulls do not stack
	 * requests.
	 */
	final void reloadPage() {
		if (isLoading) {
			ToastUtil.showToast("正在读取数据请稍等...");
		} else {
			isLoading = true;
			errorView.setVisibility(View.GONE);
			classes.clear();
			// The Handler binds to the calling thread's looper, the UI thread here, so loadClasses
			// runs there after the delay.
			Handler handler = new Handler();
			handler.postDelayed(new DelayedLoadRunnable(this), 300);
		}
	}

	/**
	 * 调用接口返回数据
	 * 
	 * @param keyword
	 */
	final void loadClasses(String keyword) {
		try {
			isLoading = true;

			SegmentRecordProto.SegmentRecord.SegmentRecordBuilder request = SegmentRecordProto.SegmentRecord.newBuilder();
			// Start is 1-based: page 1 starts at 1 and later pages continue after what the adapter
			// holds, so with 12 rows shown the next request starts at 13 and asks for 12 more.
			if (1 == currentPage) {
				request.setStart(1);
			} else {
				request.setStart(adapter.getDataSize() + 1);
			}

			request.setSize(Integer.parseInt("12"));
			request.setName(keyword);
			request.setType(this.statusFilter);
			// 3, the value the online_unfinish tab sets, is the only filter that makes the
			// adapter's items clickable.
			if (statusFilter == 3) {
				adapter.setCanClick(true);
			} else {
				adapter.setCanClick(false);
			}
			SegmentRecordProto.SegmentRecord myCourseRequest = request.buildChecked();

			currentRequest = new HttpRequest2(ServerConfig.trainClassListUrl, null);
			currentRequest.setBody(myCourseRequest.toByteArray());
			
			currentRequest.setCallback(this);
			currentRequest.executeAsync(this);
		} catch (Exception e) {
			isLoading = false;
			showError();
		}
	}

	/**
	 * 显示返回结果
	 */
	private void showResults() {
		// 隐藏加载框
		loadingView.setVisibility(View.GONE);

		// 显示课程列表
		listView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		// The footer reports no more data once the adapter holds totalCount rows, e.g. 24 of 24.
		listView.setNoMoreData(adapter.getDataSize() >= totalCount);
		// 更新时间
		lastRefreshDate = new Date();
		listView.setRefreshTime(DateFormatUtil.formatDate(lastRefreshDate));
	}

	private void showError() {
		// 隐藏加载框
		loadingView.setVisibility(View.GONE);
		// 隐藏课程列表
		listView.setVisibility(View.GONE);
		errorView.setClickable(true);
		errorImage.setBackgroundResource(R.drawable.error_hand);
		errorText.setText(R.string.error_hand_hint);
		// 显示error页面
		errorView.setVisibility(View.VISIBLE);
	}

	/**
	 * Keeps the list visible but hides the load-more footer and turns the overlay into a not-found
	 * message; it stays clickable, so a tap retries.
	 */
	private void showEmpty() {
		loadingView.setVisibility(View.GONE);
		// 显示课程列表
		listView.setVisibility(View.VISIBLE);
		errorView.setClickable(true);
		// 上拉按钮隐藏
		listView.hideFooter();
		errorText.setText(R.string.not_found_search_data);
		errorImage.setBackgroundResource(R.drawable.not_found_serach_data_img);
		errorView.setVisibility(View.VISIBLE);
	}

	private void initSearchBar() {
		searchInput = (EditText) findViewById(R.id.searchET);
		searchButton = (ImageButton) findViewById(R.id.searchBtn);
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
	}

	/**
	 * Opens ElectronicBookActivity with the same extras as ClassListAdapter's cell clicks, taking
	 * the class from classes.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Song trainClass = classes.get(position);
		Intent intent = new Intent();
		intent.putExtra("trainClass", trainClass);
		intent.putExtra("stateFlag", "training");
		intent.setClass(mContext, ElectronicBookActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * Clearing isLoading re-enables reloadPage before the error overlay offers a retry.
	 */
	@Override
	public void onError() {
		isLoading = false;
		showError();
		this.closeDialog();
	}

	@Override
	public void onFinish(byte[] result) {
		isLoading = false;
		if (result != null) {
			try {
				ClassListResponse response = ClassListResponse.parseFrom(result);
				ResponseHeader header = response.getHeader();
				// Code 1 is the only success; any other code, a parse failure or a null body ends
				// in showError.
				if (header.getCode() == 1) {
					if (1 == currentPage) {
						classes.clear();
						totalCount = 0;
						adapter.notifyDataSetChanged();
					}

					// Each ClassItem becomes a Song; an empty downloadUrl or mediaPath becomes
					// "无", so those cells are never blank.
					totalCount = response.getTotalCount();
					for (ClassItem item : response.getItemsList()) {
						Song trainClass = new Song();
						trainClass.setId(item.getId());
						trainClass.setTitle(item.getTitle());
						trainClass.setArtist(item.getArtist());
						trainClass.setAlbum(item.getAlbum());
						trainClass.setMaxItems(item.getMaxItems());
						trainClass.setCoverUrl(item.getCoverUrl());
						trainClass.setLyricsUrl(item.getLyricsUrl());
						trainClass.setThumbnailUrl(item.getThumbnailUrl());
						trainClass.setRating(item.getRating());
						trainClass.setDescription(item.getDescription());
						trainClass.setRank(item.getRank());
						trainClass.setDownloadUrl("".equals(item.getDownloadUrl())?"无":item.getDownloadUrl());
						trainClass.setMediaPath("".equals(item.getMediaPath())?"无":item.getMediaPath());
						classes.add(trainClass);
					}
					// After a reloadPage, classes was cleared beforehand and holds only this
					// response's items; currentPage then advances so the next load-more starts
					// after them.
					if (classes != null&&classes.size()>0) {
						if(1==currentPage){
						}
						adapter.addClasses(classes);
						currentPage++;
					} else {
						// 没有新数据了
						adapter.addClasses(classes);
						// showEmpty runs after showResults so the not-found overlay ends up over
						// the now visible list.
						showResults();
						showEmpty();
					}
					// Shows again the footer that an earlier empty response may have hidden.
					if(classes.size()>0){
						listView.showFooter();
						showResults();
					}
				} else {
					if (header.getCode() == 10) {
					}
					showError();
				}
				// 取消加载提示框
				this.closeDialog();
			} catch (Exception e) {
				showError();
				e.printStackTrace();
				this.closeDialog();
			}
		} else {
			showError();
			this.closeDialog();
		}
	}

	@Override
	public void onCancel() {
		isLoading = false;
		this.closeDialog();
	}
}
