/*
 * Shows the signed-in user's exams as a paged, searchable list loaded from the server. onResume or
 * a retry calls loadPage, which sets the loading flag and posts a SearchRunnable after 300 ms.
 * requestExams sends a protobuf ApiRequest through HttpRequest2 with this activity as callback.
 * onFinish and onError turn the reply into DetailInfo entries in examList, tag errorView with a
 * load state, and send message 0 to the handler so the views are updated. The loading flag is
 * shared by these methods to keep two list requests from overlapping; onFinish clears it on every
 * path.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam.adapter.ExamListAdapter;
import evtenia.net.mobile.chinaunicom.model.info.DetailInfo;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.response.exam.ExamInfo;
import evtenia.net.proto.response.examlist.ExamListResponse;

/**
 *我的考试
 */
public class ExamListActivity extends BaseActivity implements RequestCallback{

	/**搜索按钮*/
	private ImageButton searchBtn;
	EditText searchEdit;
	
	/**用户id*/
	private Long userId;
	String userName;
	String userAccount;
	/**
	 * 查询的偏移量，默认为0
	 */
	int startOffset = 0; 
	/**
	 * 当前页码，默认为1
	 */
	int pageNo = 1; 
	/**
	 * 数据总个数
	 */
	int totalCount = 0; 
	
	/**
	 * boolean是否还有更多
	 */
	public boolean hasMore = true; 
	/**
	 * boolean是否正在加载
	 */
	boolean loading = false; 
	/**
	 * 存放考试列表数据 
	 */
	ArrayList<DetailInfo> examList = new ArrayList<DetailInfo>();
	/**
	 * 存放考试列表	
	 */
	XListView examListView; 
	/**
	 * 考试列表适配器	
	 */
	ExamListAdapter examAdapter;
	/**
	 * 上次刷新时间	
	 */
	Date refreshDate; 
	/**
	 * 异步获取网络数据类	
	 */
	private HttpRequest2 httpTask=null;
	/**
	 * 加载状态：1，请求出错或取消；2，没有数据或返回失败
	 */
	private int loadState;
	/**
	 * 加载等待对应加载的布局内容，共属性
	 */
	private RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	/**等待布局*/
	FrameLayout loadingView;
	/**错误布局*/
	View errorView;
	/**重新加载按钮*/
	private ImageView refreshButton;
	/**loading提示字眼*/
	private TextView loadingText;
	/**错误布局的参数*/
	private RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	/**
	 * Container for the centered loading and error views, which are added on top of the list.
	 */
	private RelativeLayout listLayout;
	/**返回*/
	private RelativeLayout titleBackLayout;
	/**返回按钮回调是否加载数据*/
	boolean needReload = false;
	/**获取输入法管理器*/
	InputMethodManager inputMethodManager;
	/**传给列表适配器的点击处理*/
	private View.OnClickListener itemClickListener = new ExamListTabClickListener(this);
	
	/**
	 * onFinish and onError never touch the list views themselves; each posts what = 0 here so the
	 * update runs through ExamListHandler.
	 */
	Handler handler= new ExamListHandler(this);
	
	/**
	 * Hides the loading view, shows the list and refreshes the adapter from the current data.
	 */
	final void updateList() {
		loadingView.setVisibility(View.GONE);
		examListView.setVisibility(View.VISIBLE);
		examAdapter.notifyDataSetChanged();
		///////判断是否取完数据
		examListView.setCenterCourseNoMoreData(examAdapter.getDataCount() >= totalCount);
		refreshDate = new Date();
		examListView.setRefreshTime(DateFormatUtil.formatDate(refreshDate));
	}
	
	@Override
	protected void onResume() {
		// First load: only when nothing is shown yet and no request is already running.
		if (!loading && examList.size() == 0) {
			startOffset = 0;
			loadPage();
		}
		// A reload starts again from page 1 with append off, so the adapter replaces its rows
		// instead of adding to them.
		if (needReload) {
			needReload = false;
			loadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.INVISIBLE);
			examAdapter.append = false;
			pageNo = 1;
			loadPage();
		}
		super.onResume();
	}
	
	@Override
	public void onFinish(byte[] data) {
		// Cleared before any parsing so that every outcome, including a parse exception, lets the
		// next loadPage through.
		loading = false;
		if (data != null) {
			try {
				// examList holds only the page from this reply, never earlier pages.
				examList.clear();
				ExamListResponse eXam_r = ExamListResponse.parseFrom(data);
				// A header code of 1 means success; any other code is handled like an empty
				// result, with load state 2.
				if (eXam_r.getHeader().getCode() == 1) {
					totalCount = eXam_r.getTotalCount();
					List<ExamInfo> list = eXam_r.getExamList();
					if (list != null && list.size() > 0) {
						for(ExamInfo e : list) {
							DetailInfo ei = new DetailInfo();
							// Exam fields are stored in DetailInfo setters whose names do not
							// match, e.g. the start time goes into isbn and the end time into
							// coverUrl; any reader of these entries must use the same pairing.
							ei.setId(Long.valueOf(e.getId()));
							ei.setTitle(e.getName());
							ei.setAuthor(e.getCategory());
							// An empty description is shown as "无".
							ei.setPublisher("".equals(e.getDescription())?"无":e.getDescription());
							ei.setIsbn(e.getStartTime());
							ei.setCoverUrl(e.getEndTime());
							ei.setSummary(e.getDuration());
							ei.setCategory(e.getTotalScore());
							ei.setExtra(e.getPassScore());
							ei.setLanguage(e.getStatus());
							ei.setLabel(e.getAttemptCount() + "");
							ei.setUpdatedAt(e.getResultFlag());
							ei.setPrice(e.getScore());
							ei.setRegion(e.getExamMode());
							ei.setOrderNo(e.getPaperId());
							examList.add(ei);
						}
						// The page number only advances when the reply had exams, so an empty or
						// failed page is asked for again next time.
						pageNo++;
					}else {
						// No exams: load state 2 is tagged on the error view and the next fill
						// replaces rather than appends.
						loadState = 2;
						errorView.setTag(loadState);
						examAdapter.append = false;
						Message msg = handler.obtainMessage();
						msg.what = 0;
						handler.sendMessage(msg);
						return;
					}
				} else {
					loadState = 2;
					errorView.setTag(loadState);
					examAdapter.append = false;
					Message msg = handler.obtainMessage();
					msg.what = 0;
					handler.sendMessage(msg);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On a parse exception no message is posted, so the views keep whatever state they
				// had.
				return;
			}
		} else {
			loadState = 2;
			errorView.setTag(loadState);
			examAdapter.append = false;
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	@Override
	public void onError() {
		// A failed request empties the list and resets the total; load state 1 tells the error
		// view it was a request error.
		totalCount = 0;
		loadState = 1;
		examList.clear();
		errorView.setTag(loadState);
		Message msg = handler.obtainMessage();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	@Override
	public void onCancel() {
		// Only records the state; it does not clear the loading flag or post a message.
		loadState = 1;
	}
	
	
	/**
	 * 
	 * 请求异步获取考试列表并设置页面
	 * 
	 */
	final void loadPage() {
		// A second call while a request is running only shows a toast.
		if (loading) {
			ToastUtil.showToast("正在读取数据请稍等...");
			return;
		}
		loading = true;
		errorView.setVisibility(View.GONE);
		// The search runs 300 ms later on the main thread; the error view is hidden immediately.
		new Handler().postDelayed(new SearchRunnable(this), 300);
	}
	
	/** 初始化加载及错误布局*/
	private void initLoadingViews() {
		listLayout = (RelativeLayout) findViewById(R.id.xlist_layout);
		LayoutInflater inflater = LayoutInflater.from(this);
		loadingView =  (FrameLayout)inflater.inflate(R.layout.clock_loading_layout, null);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		listLayout.addView(loadingView, loadingParams);
		
		errorView = inflater.inflate(R.layout.mycourse_error_hand_layout, null);
		// -1 means no load state yet; onFinish and onError later set 1 or 2.
		errorView.setTag(-1);
		errorParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		errorParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		refreshButton = (ImageView) errorView.findViewById(R.id.refresh_hand_btn);
		// The error view's child views are stored as keyed tags so code holding only errorView can
		// reach them.
		errorView.setTag(R.id.refresh_hand_btn, refreshButton);
		loadingText= (TextView) errorView.findViewById(R.id.txt_loading);
		errorView.setTag(R.id.txt_loading, loadingText);
		listLayout.addView(errorView, errorParams);
		// initListView runs after this and sets another click listener on errorView, which
		// replaces this one.
		errorView.setOnClickListener(new ExamListSearchListener(this));
	}
	
	
	/**
	 * 请求最新考试信息
	 *@param key 查询考试名称的关键字
	 */
	void requestExams(String key){
		try {
			loading = true;
			ApiRequest.Builder builder = ApiRequest.newBuilder();
			// Start index is 1-based: page 1 asks from 1, later pages from the adapter's item
			// count plus one, e.g. 12 shown gives 13.
			if(1 == pageNo){
				builder.setStartIndex(1);
			}else{
				builder.setStartIndex(examAdapter.getDataSize() + 1);
			}
			// Page size of 12 items.
			builder.setPageSize(Integer.parseInt( "12"));
			builder.setOffset(startOffset);
			builder.setKeyword(key);
			ApiRequest r = builder.build();
			httpTask = new HttpRequest2(ServerConfig.examListUrl, null);
			httpTask.setBody(r.toByteArray());
			httpTask.setCallback(this);
			httpTask.executeAsync(this);
		} catch (Exception e) {
			// Clears the flag if building or sending fails, otherwise every later loadPage would
			// be refused.
			loading=false;
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 
	 * 初始化标题栏
	 * 
	 */
	private void initTitleBar(){
		TextView txtTitle = (TextView) findViewById(R.id.top_title);
		txtTitle.setText("我的考试");
		titleBackLayout = (RelativeLayout) findViewById(R.id.top_backBtn_lyt);
		titleBackLayout.setOnClickListener(new ExamListBackListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initLoadingViews must run before initListView, which hands errorView to
		// the list view.
		setContentView(R.layout.activity_exam_list);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		MlsApplication mApplication = (MlsApplication) getApplication();
		userId = mApplication.getCurrentUser().getUserId();
		userName = mApplication.getCurrentUser().getUsername();
		userAccount = mApplication.getCurrentUser().getPassword();
		initSearch();
		initLoadingViews();
		initTitleBar();
		initListView();
	}
	
	/**
	 * 
	 * 
	 * 请求考试详情数据
	 * 
	 */
	public void requestExamDetail(DetailInfo item) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sent as form fields exam_id and user_id; the reply goes to ExamListCallback, not to this
		// activity's onFinish.
		params.add(new BasicNameValuePair("exam_id", item.getId() + ""));
		params.add(new BasicNameValuePair("user_id", userId + ""));
		HttpRequest2 aReq = new HttpRequest2(ServerConfig.checkExamUrl, params, true);
		aReq.setCallback(new ExamListCallback(this));
		aReq.executeAsync(this);
	}
	
	/**
	 * 
	 * 
	 * 初始化搜索视图
	 * 
	 */
	private void initSearch() {
		searchEdit = (EditText) findViewById(R.id.searchET);
		searchBtn = (ImageButton) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(new SearchClickListener(this));
	}
	
	/**
	 * 
	 * 初始化列表视图
	 * 
	 */
	private void initListView() {
		examListView = (XListView) findViewById(R.id.myexam_xlistview);
		examListView.setClickRefreshEnable(true);
		examListView.setPullRefreshEnable(true);
		examListView.setPullLoadEnable(true);
		examListView.setXListViewListener(new ExamListRefreshListener(this));
		examListView.setErrorView(errorView,new ExamListRetryClickListener(this));
		errorView.setOnClickListener(new ExamListRefreshClickListener(this));
		// The adapter gets the shared click listener so item taps reach ExamListTabClickListener.
		examAdapter = new ExamListAdapter(this, 0,itemClickListener);
		examListView.setAdapter(examAdapter);
	}
}
