/*
 * Shows a server-side list of online training classes page by page, with keyword search,
 * pull-to-refresh and load-more. Each load sends a SegmentRecord request through HttpRequest2 with
 * this activity as the callback; the request carries a start offset, page size 12, the keyword and
 * a type. onFinish parses a ClassListResponse, copies each ClassItem into a Song in items, and
 * hands only the new page to the adapter. The listener classes in this package read and write its
 * package-private fields and mostly restart through resetAndLoad. resetAndLoad refuses to run
 * while the loading flag is set.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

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
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.list.TrainClassListAdapter;
import evtenia.net.mobile.chinaunicom.song.Song;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import evtenia.net.proto.request.SegmentRecordProto;
import evtenia.net.proto.mobile.message.response.BookInfoMessage.ClassItem;
import evtenia.net.proto.mobile.message.response.ClassListResponseProto.ClassListResponse;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto.ResponseHeader;

public class TrainClassListActivity extends BaseActivity implements AdapterView.OnItemClickListener, RequestCallback {

	XListView listView;
	RelativeLayout errorLayout;
	InputMethodManager inputMethodManager;
	TrainClassListAdapter listAdapter;
	/**
	 * Page counter starting at 1. While it is 1, the next response replaces items. onFinish
	 * increments it after each page that leaves items non-empty.
	 */
	int pageIndex = 1;
	/**
	 * Total count from the last successful response, compared with the adapter size to tell
	 * whether more pages exist.
	 */
	int totalCount = 0;
	public boolean autoLoad = true;
	/** 是否正在加载 **/
	boolean loading = false;

	// 加载显示View
	FrameLayout loadingView;

	/**
	 * Container that receives the loading and error views added in initLoadingViews.
	 */
	private RelativeLayout contentLayout;
	// 错误提示View
	private ImageView errorImage;
	private TextView errorText;
	// 返回按键
	private RelativeLayout backLayout;

	// 请求列表
	private ArrayList<Song> items = new ArrayList<Song>();
	/** 异步网络 **/
	private HttpRequest2 networkTask = null;
	/** 上次刷新时间 **/
	Date lastRefreshDate;

	/**
	 * Search text set by SearchClickListener; null or empty means the request carries an empty
	 * name.
	 */
	String keyword;
	EditText searchEditText;
	private ImageButton searchButton;
	/**
	 * Shared layout params; initLoadingViews adds the CENTER_IN_PARENT rule before using them for
	 * the loading view.
	 */
	private RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	/**
	 * Adds the loading view centered over the list and the error layout filling the container, and
	 * sets ReloadClickListener on errorLayout. It must run before initListView, which uses
	 * errorLayout.
	 */
	private void initLoadingViews() {
		contentLayout = (RelativeLayout) this.findViewById(R.id.xlist_layout);
		LayoutInflater inflater = LayoutInflater.from(this);
		// 初始化加载时显示的样式
		loadingView = (FrameLayout) inflater.inflate(R.layout.clock_loading_layout, null);
		centerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		contentLayout.addView(loadingView, centerParams);
		errorLayout = (RelativeLayout) inflater.inflate(R.layout.error_hand_layout, null);
		// errorImage and errorText are reused by showError and showEmpty to switch between the
		// error look and the not-found look.
		errorImage = (ImageView) errorLayout.findViewById(R.id.refresh_hand_btn);
		errorText = (TextView) errorLayout.findViewById(R.id.txt_loading);
		ViewGroup.LayoutParams paramsFL = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.addView(errorLayout, paramsFL);
		errorLayout.setOnClickListener(new ReloadClickListener(this));

	}

	/**
	 * Sends one page request for the given keyword. The reply arrives in onFinish, onError or
	 * onCancel, each of which clears loading. Any exception while building or sending clears
	 * loading at once and shows the error view.
	 */
	final void loadData(String keyword) {
		try {
			loading = true;
			SegmentRecordProto.SegmentRecord.SegmentRecordBuilder builder = SegmentRecordProto.SegmentRecord.newBuilder();
			// The first page starts at 1; later pages start after the items already held. With 24
			// items loaded, the next request starts at 25.
			if (1 == pageIndex)
				builder.setStart(1);
			else
				builder.setStart((items.size() + 1));
			// Page size of 12, kept as a string and parsed to an int.
			String pageSize = "12";
			builder.setSize(Integer.parseInt(pageSize));
			builder.setName(keyword);
			// type comes from the intent's "type" extra. A value of 2 is sent as 2, and any other
			// value, including the default -1, is sent as 0.
			if(type == 2){
				builder.setType(2);
			}else{
				builder.setType(0);
			}
			SegmentRecordProto.SegmentRecord segmentRecord = builder.buildChecked();

			// A new request object is made for each call and replaces the previous one in
			// networkTask.
			networkTask = new HttpRequest2(ServerConfig.trainClassListUrl, null);
			networkTask.setBody(segmentRecord.toByteArray());
			networkTask.setCallback(this);
			networkTask.executeAsync(this);
		} catch (Exception e) {
			loading = false;
			showError();
		}
	}

	/**
	 * Sets the fixed title and makes the back area close the activity.
	 */
	private void initTitleBar() {
		TextView tv = (TextView) findViewById(R.id.top_title);
		tv.setText("在线班");
		// 返回按键
		backLayout = (RelativeLayout) findViewById(R.id.top_backBtn_lyt);
		backLayout.setOnClickListener(new BackClickListener(this));
	}

	private void initListView() {

		listView = (XListView) findViewById(R.id.trainclass_list_pull_refresh_grid);
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);

		// Pull-to-refresh, load-more and refresh-time updates from the list go to XListListener.
		listView.setXListViewListener(new XListListener(this));
		// 把错误提示View传递给XListView使用
		listView.setErrorView(errorLayout, new RetryLoadListener(this));
		// This replaces the ReloadClickListener set in initLoadingViews, because a view keeps only
		// its last click listener. Taps on the error layout therefore retry through
		// ErrorRetryListener.
		errorLayout.setOnClickListener(new ErrorRetryListener(this));
		listAdapter = new TrainClassListAdapter(this, 0);
		listView.setAdapter(listAdapter);

	}

	/**
	 * Common restart path for search, refresh, retry and onResume. While a load is running it only
	 * shows a toast.
	 */
	final void resetAndLoad() {
		if (loading) {
			ToastUtil.showToast("正在读取数据请稍等...");
			return;
		}
		// loading is set before the 300 ms delay, so a second call in that window gets the toast
		// instead of queuing another load.
		loading = true;
		errorLayout.setVisibility(View.GONE);
		totalCount = 0;
		pageIndex = 1;
		items.clear();
		// 延时300毫秒后加载数据
		new Handler().postDelayed(new LoadKeywordRunnable(this), 300);

	}

	/**
	 * 显示列表数据
	 */
	private void showListData() {
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);// 列表显示
		listAdapter.notifyDataSetChanged();
		// No-more-data is marked once the adapter holds at least totalCount items, for example 24
		// shown of 24.
		listView.setNoMoreData(listAdapter.getCurrentSize() >= totalCount);
		lastRefreshDate = new Date();
		listView.setRefreshTime(DateFormatUtil.formatDate(lastRefreshDate));
	}

	/**
	 * 显示错误信息
	 */
	private void showError() {
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);// 列表隐藏
		// The error layout is made clickable so a tap on it retries.
		errorLayout.setClickable(true);
		errorImage.setBackgroundResource(R.drawable.error_hand);
		errorText.setText(R.string.error_hand_hint);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示没有数据
	 */
	private void showEmpty() {
		// Uses the same layout as showError but with the not-found text and image. It runs when
		// items are still empty after a successful reply.
		loadingView.setVisibility(View.GONE);

		listView.setVisibility(View.GONE);// 列表隐藏
		errorLayout.setClickable(true);
		errorText.setText(R.string.not_found_search_data);
		errorImage.setBackgroundResource(R.drawable.not_found_serach_data_img);
		errorLayout.setVisibility(View.VISIBLE);
	}

	private void initSearchViews() {

		searchEditText = (EditText) findViewById(R.id.searchET);
		searchButton = (ImageButton) findViewById(R.id.searchBtn);
		searchButton.setOnClickListener(new SearchClickListener(this));

	}

	/**
	 * Clearing loading here lets the next reload through after a cancelled request.
	 */
	@Override
	public void onCancel() {
		loading = false;
		this.closeDialog();
	}

	/**
	 * Screen mode read from the intent; -1 when the extra is absent.
	 */
	private int type;
	
	/**
	 * initLoadingViews must come before initListView because it creates errorLayout. No load
	 * starts here; onResume starts the first one.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_trainclass_list);

		inputMethodManager = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		type = getIntent().getIntExtra("type", -1);
		initSearchViews();
		initLoadingViews();
		initTitleBar();
		initListView();

	}

	@Override
	public void onError() {
		// Clearing loading lets resetAndLoad and ReloadClickListener run again after a failure.
		loading = false;
		showError();
		this.closeDialog();

	}

	/**
	 * loading is cleared first, so a retry can run whatever the outcome. A null body, a parse
	 * exception, or a header code other than 1 shows the error view.
	 */
	@Override
	public void onFinish(byte[] bytes) {
		loading = false;
		ClassListResponse response;
		if (bytes != null) {
			try {
				response = ClassListResponse.parseFrom(bytes);
				ResponseHeader header = response.getHeader();
				if (header.getCode() == 1) {
					// On page 1 earlier items are dropped. resetAndLoad has usually emptied them
					// already, but ReloadClickListener calls loadData without clearing.
					if (1 == pageIndex) {
						items.clear();
						totalCount = 0;
						listAdapter.notifyDataSetChanged();
					}
					totalCount = response.getTotalCount();
					// Index where this page begins in items, so only the new entries reach the
					// adapter. With 12 items held and 12 received, that is subList(12, 24).
					int pageStart = items.size();
					List<ClassItem> les = response.getItemsList();
					Song songInfo = null;
					for (ClassItem item : les) {
						songInfo = new Song();
						songInfo.setId(item.getId());
						songInfo.setTitle(item.getTitle());
						songInfo.setArtist(item.getArtist());
						songInfo.setAlbum(item.getAlbum());
						songInfo.setMaxItems(item.getMaxItems());
						songInfo.setCoverUrl(item.getCoverUrl());
						songInfo.setLyricsUrl(item.getLyricsUrl());
						songInfo.setThumbnailUrl(item.getThumbnailUrl());
						songInfo.setRating(item.getRating());
						songInfo.setDescription(item.getDescription());
						songInfo.setHidden(item.getHidden());

						// Empty download and media fields are stored as "无" rather than an empty
						// string.
						String str = item.getDownloadUrl();
						str = ("".equals(str) ? "无" : str);
						songInfo.setDownloadUrl(str);
						str = item.getMediaPath();
						str = ("".equals(str) ? "无" : str);
						songInfo.setMediaPath(str);

						items.add(songInfo);

					}

					// If items are still empty after this page, nothing matched, so the not-found
					// view is shown and pageIndex stays at its value.
					if (items == null || items.size() <= 0) {
						showEmpty();
					} else {
						if (1 == pageIndex) {
							
						}
						// Passes only this page; the adapter keeps the earlier ones.
						listAdapter.addItems(new ArrayList<Song>(items.subList(pageStart, items.size())));
						// pageIndex advances only when items are held, so the next loadData starts
						// after them.
						pageIndex++;
					}
					if (items.size() > 0) {
						showListData();
					}
				} else {
					if (header.getCode() == 10) {

					}
					// 请求失败
					showError();
				}
				// closeDialog is called on every path, success or failure.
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

	/**
	 * Opens the detail screen for the tapped class, passing its Song as "trainClass" and the mode
	 * "training". position is used directly as an index into items.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Song items_song = items.get(position);
		Intent intent = new Intent();
		intent.putExtra("trainClass", items_song);
		intent.putExtra("stateFlag", "training");
		intent.setClass(mContext, TrainClassDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);

	}

	@Override
	protected void onResume() {
		// Loads automatically when the screen comes up with no items and no request running, which
		// covers the first show after onCreate. Coming back to a filled list keeps it as it is.
		if (!loading && items.size() == 0) {

			resetAndLoad();
		}
		super.onResume();
	}
}
