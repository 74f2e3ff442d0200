/*
 * Shows the students of one training class as a paged, pull-to-refresh list. onResume calls
 * loadData when nothing is loaded and no load runs, and loadData posts an InitSearchRunnable after
 * 300 ms. requestData sends a protobuf ApiRequest for the next page through HttpRequest2 with this
 * activity as callback. onFinish parses the reply, appends each entry to items as a ProfileInfo
 * and advances pageNumber. Loading, error and empty states are overlays in the list container.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.list.SigninListAdapter;
import evtenia.net.mobile.chinaunicom.profile.ProfileInfo;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.RollToRefreshListView;
import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.mobile.message.response.CourseItem;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.proto.mobile.message.response.CourseListResponse;

/**
 * 培训班学生列表
 * 
 */
public class StudentActivity extends BaseActivity implements RequestCallback {
	private LinearLayout backLayout;

	private SigninListAdapter adapter;
	private ImageView refreshButton;
	private TextView errorText;
	/**
	 * Read from the "trainid" intent extra in onCreate, 0 when absent, and sent with every
	 * request.
	 */
	private long trainId;

	RollToRefreshListView listView;
	FrameLayout loadingView;
	RelativeLayout errorLayout;
	private RelativeLayout listLayout;
	/**
	 * While 1, the next successful reply clears items and the adapter before adding; it goes up by
	 * one after each reply that leaves items non-empty.
	 */
	int pageNumber = 1;
	int totalCount = 0;
	public boolean autoRefresh = true;
	/**
	 * Set by loadData and cleared by onFinish, onError or a failed requestData, so loadData
	 * refuses a second load while one is pending.
	 */
	boolean isLoading = false;
	/**
	 * The same list object is handed to SigninListAdapter in initListView.
	 */
	List<ProfileInfo> items = new ArrayList<ProfileInfo>();
	private HttpRequest2 dataTask = null;
	private RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * Both overlays are added to xlist_layout on top of the list, so visibility alone picks what
	 * is shown.
	 */
	private void initLoadingView() {
		listLayout = (RelativeLayout) this.findViewById(R.id.xlist_layout);

		LayoutInflater inflater = LayoutInflater.from(this);
		loadingView = (FrameLayout) inflater.inflate(R.layout.clock_loading_layout, null);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		listLayout.addView(loadingView, loadingParams);

		errorLayout = (RelativeLayout) inflater.inflate(R.layout.error_hand_layout, null);
		refreshButton = (ImageView) errorLayout.findViewById(R.id.refresh_hand_btn);
		errorText = (TextView) errorLayout.findViewById(R.id.txt_loading);
		listLayout.addView(errorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		errorLayout.setOnClickListener(new RetryClickListener(this));
	}

	private void initBackButton() {
		backLayout = (LinearLayout) this.findViewById(R.id.student_back_layout);
		backLayout.setOnClickListener(new FinishClickListener(this));
	}

	private void initListView() {
		listView = (RollToRefreshListView) this.findViewById(R.id.student_listview);
		adapter = new SigninListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new LoadMoreListener(this));
		listView.setonDownRefreshListener(new RefreshListener(this));
		listView.setOnClickRefreshListener(new ResetClickListener(this));
	}

	/**
	 * A call while loading only shows a toast; otherwise the request is delayed 300 ms by a
	 * Handler on the calling thread's looper.
	 */
	final void loadData() {
		if (isLoading) {
			ToastUtil.showToast("正在读取数据请稍等...");
		} else {
			isLoading = true;
			totalCount = 0;
			new Handler().postDelayed(new InitSearchRunnable(this), 300L);
		}
	}

	final void showList() {
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	private void showError() {
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		errorLayout.setClickable(true);
		refreshButton.setBackgroundResource(R.drawable.error_hand);
		errorText.setText(R.string.error_hand_hint);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike showError, the layout is not clickable here and the refresh button background is left
	 * as it was, so an empty result cannot be retried by tapping.
	 */
	private void showEmpty() {
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		errorLayout.setClickable(false);
		errorText.setText(R.string.not_found_search_data);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/*
	 * Request Data<br>
	 */
	final void requestData() {
		try {
			listView.startRefresh();
			ApiRequest.Builder builder = ApiRequest.newBuilder();
			builder.setTrainId(trainId);
			// Start index is 1-based: the first page starts at 1, later pages after the items
			// already held, so with 12 items loaded the next request starts at 13.
			if (1 == pageNumber) {
				builder.setStartIndex(1);
			} else {
				builder.setStartIndex(items.size() + 1);
			}
			builder.setPageSize(Integer.parseInt("12"));
			ApiRequest apiRequest = builder.build();
			dataTask = new HttpRequest2(ServerConfig.studentListUrl, null);
			dataTask.setBody(apiRequest.toByteArray());
			dataTask.setCallback(this);
			dataTask.executeAsync(this);
		} catch (Exception e) {
			isLoading = false;
		}
	}

	@Override
	public void onCancel() {
		closeDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student);
		trainId = getIntent().getLongExtra("trainid", 0);

		this.initLoadingView();
		this.initBackButton();
		this.initListView();
	}

	@Override
	public void onError() {
		isLoading = false;
		showError();
		closeDialog();
	}

	@Override
	public void onFinish(byte[] data) {
		isLoading = false;
		// A null reply only closes the dialog; no error view is shown.
		if (data != null) {
			try {
				CourseListResponse.CourseListData response = CourseListResponse.CourseListData.parseFrom(data);
				ResponseHeaderProto.ResponseHeader header = response.getHeader();
				// Header code 1 is success; every other code, 10 included, shows the error view.
				if (header.getCode() == 1) {
					if (pageNumber == 1) {
						items.clear();
						adapter.clear();
						totalCount = 0;
						adapter.notifyDataSetChanged();
					}
					totalCount = response.getTotal();
					listView.setTotal(totalCount);
					List<CourseItem.CourseItemInfo> courseList = response.getItemsList();
					ProfileInfo profileInfo;
					for (CourseItem.CourseItemInfo thisCourse : courseList) {
						profileInfo = new ProfileInfo();
						profileInfo.setId(thisCourse.getId());
						profileInfo.setName(thisCourse.getName());
						profileInfo.setCode(thisCourse.getCode());
						profileInfo.setCreatedAt(thisCourse.getCreatedAt());
						profileInfo.setDescription(thisCourse.getDescription());
						profileInfo.setUpdatedAt(thisCourse.getUpdatedAt());
						profileInfo.setAddress(thisCourse.getAddress());
						profileInfo.setDuration(thisCourse.getDuration());

						profileInfo.setPhone(thisCourse.getPhone());
						profileInfo.setEmail(thisCourse.getEmail());
						profileInfo.setRemark(thisCourse.getRemark());

						items.add(profileInfo);
					}
					// This checks the whole accumulated list, so on a later page an empty reply
					// still increments pageNumber, and the empty view appears only when nothing
					// has been loaded at all.
					if (items != null && items.size() > 0) {
						if (pageNumber == 1) {
							adapter.setData(items);
						}
						pageNumber++;
					} else {
						showEmpty();
					}

					if (items.size() > 0) {

					}
					handler.sendEmptyMessage(0);
					listView.onRefreshComplete();
				} else if (header.getCode() == 10) {
					showError();
				} else {
					showError();
				}
				closeDialog();
			} catch (Exception e) {
				showError();
				e.printStackTrace();
				closeDialog();
			}

		} else {
			closeDialog();
		}
	}

	private Handler handler = new RefreshHandler(this);

	@Override
	protected void onResume() {
		// Loads only when idle and empty, so returning to a filled list does not reload it.
		if (!isLoading && items.size() == 0) {
			errorLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			loadData();
		}
		super.onResume();
	}
}
