package evtenia.net.mobile.chinaunicom.view.xlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import evtenia.net.mobile.chinaunicom.R;

/**
 * 支持下拉刷新、上拉(或点击)加载更多的ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 下拉刷新、刷新时间、加载更多的回调
	 */
	public interface XListViewListener {
		void onRefresh();

		/** 一次刷新结束时调用 */
		void onUpdateRefreshTime();

		void onLoadMore();
	}

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private static final float OFFSET_RADIO = 1.8f;
	private static final int PULL_LOAD_MORE_DELTA = 50;
	private static final int SCROLL_DURATION = 400;

	private float lastY = -1;
	private Scroller scroller;
	private OnScrollListener scrollListener;
	private XListViewListener listener;

	private LinearLayout headerView;
	private View headerContent;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	private int headerHeight;
	private boolean pullRefreshEnable = true;
	private boolean pullRefreshing = false;

	private View footerView;
	private View footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;
	private boolean footerAdded = false;
	private boolean pullLoadEnable = true;
	private boolean pullLoading = false;
	private boolean clickRefreshEnable = false;
	private boolean noMoreData = false;
	private boolean centerNoMoreData = false;
	private int footerState = STATE_NORMAL;

	private ListAdapter dataAdapter;
	private View errorView;
	private final DataSetObserver emptyWatcher = new DataSetObserver() {
		@Override
		public void onChanged() {
			showErrorIfEmpty();
		}
	};

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerArrow = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView);
		headerContent.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		headerHeight = headerContent.getMeasuredHeight();
		setHeaderVisibleHeight(0);

		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickRefreshEnable) {
					startLoadMore();
				}
			}
		});
		updateFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 加载更多的footer只加一次，且在最后
		initFooter();
		if (dataAdapter != null) {
			dataAdapter.unregisterDataSetObserver(emptyWatcher);
		}
		dataAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(emptyWatcher);
		}
		super.setAdapter(adapter);
	}

	public void initFooter() {
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable) {
			pullLoading = false;
		}
		updateFooter();
	}

	/** 是否可以点击footer加载更多 */
	public void setClickRefreshEnable(boolean enable) {
		clickRefreshEnable = enable;
		updateFooter();
	}

	public void setLoadMoreState(boolean enable, boolean noMore) {
		noMoreData = noMore;
		setPullLoadEnable(enable);
	}

	/**
	 * 数据返回后调用：结束刷新和加载，footer显示"没有更多"或"加载更多"
	 */
	public void setNoMoreData(boolean noMore) {
		centerNoMoreData = false;
		finishLoading(noMore);
	}

	/**
	 * Same as setNoMoreData, but once all the data is shown the footer is taken out of sight
	 * instead of saying so.
	 */
	public void setCenterCourseNoMoreData(boolean noMore) {
		centerNoMoreData = true;
		finishLoading(noMore);
	}

	private void finishLoading(boolean noMore) {
		noMoreData = noMore;
		stopRefresh();
		stopLoadMore();
		updateFooter();
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	/**
	 * 错误提示View及其点击事件。列表加载后为空时显示它：它的tag说明原因（1 加载失败，2 没有数据），
	 * 以R.id.refresh_hand_btn、R.id.txt_loading为key的tag是它的图片和文字
	 */
	public void setErrorView(View errorView, OnClickListener listener) {
		this.errorView = errorView;
		errorView.setOnClickListener(listener);
	}

	private void showErrorIfEmpty() {
		if (errorView == null || dataAdapter == null || !dataAdapter.isEmpty()
				|| !(errorView.getTag() instanceof Integer)) {
			return;
		}
		int reason = (Integer) errorView.getTag();
		if (reason != 1 && reason != 2) {
			return;
		}
		View image = (View) errorView.getTag(R.id.refresh_hand_btn);
		if (image != null) {
			image.setBackgroundResource(reason == 1 ? R.drawable.error_hand : R.drawable.not_found_serach_data_img);
		}
		TextView text = (TextView) errorView.getTag(R.id.txt_loading);
		if (text != null) {
			text.setText(reason == 1 ? R.string.error_hand_hint : R.string.not_found_search_data);
		}
		errorView.setVisibility(View.VISIBLE);
	}

	public void hideFooter() {
		footerContent.setVisibility(View.GONE);
	}

	public void showFooter() {
		footerContent.setVisibility(View.VISIBLE);
	}

	/** 显示刷新中的header并开始刷新 */
	public void startRefresh() {
		if (pullRefreshing) {
			return;
		}
		pullRefreshing = true;
		setHeaderState(STATE_LOADING);
		setHeaderVisibleHeight(headerHeight);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
			if (listener != null) {
				listener.onUpdateRefreshTime();
			}
		}
	}

	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footerState = STATE_NORMAL;
			updateFooter();
		}
	}

	private void startLoadMore() {
		if (pullLoading || pullRefreshing || !pullLoadEnable || noMoreData) {
			return;
		}
		pullLoading = true;
		footerState = STATE_LOADING;
		updateFooter();
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void updateFooter() {
		if (!pullLoadEnable || (noMoreData && centerNoMoreData)) {
			footerContent.setVisibility(View.GONE);
			return;
		}
		footerContent.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(pullLoading ? View.VISIBLE : View.GONE);
		footerHint.setGravity(Gravity.CENTER);
		if (pullLoading) {
			footerHint.setText(R.string.xlistview_header_hint_loading);
		} else if (noMoreData) {
			footerHint.setText(R.string.xlistview_footer_hint_nomore);
		} else if (footerState == STATE_READY) {
			footerHint.setText(R.string.xlistview_footer_hint_ready);
		} else {
			int hint = clickRefreshEnable ? R.string.xlistview_footer_hint_click
					: R.string.xlistview_footer_hint_normal;
			footerHint.setText(hint);
		}
	}

	private void setHeaderState(int state) {
		headerArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		headerArrow.setRotation(state == STATE_READY ? 180 : 0);
		if (state == STATE_LOADING) {
			headerHint.setText(R.string.xlistview_header_hint_loading);
		} else if (state == STATE_READY) {
			headerHint.setText(R.string.xlistview_header_hint_ready);
		} else {
			headerHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private int getHeaderVisibleHeight() {
		return headerView.getLayoutParams() == null ? 0 : headerView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		if (lp == null) {
			lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		lp.height = Math.max(height, 0);
		headerView.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (pullRefreshEnable && !pullRefreshing) {
			setHeaderState(getHeaderVisibleHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
		}
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0 || (pullRefreshing && height <= headerHeight)) {
			return;
		}
		int finalHeight = pullRefreshing ? headerHeight : 0;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			setHeaderVisibleHeight(scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	private boolean atBottom() {
		return getLastVisiblePosition() == getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnable && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (pullLoadEnable && !pullLoading && !noMoreData && atBottom()
					&& deltaY < 0) {
				footerState = -deltaY > PULL_LOAD_MORE_DELTA / OFFSET_RADIO ? STATE_READY
						: footerState;
				updateFooter();
			}
			break;
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
				if (pullRefreshEnable && !pullRefreshing
						&& getHeaderVisibleHeight() > headerHeight) {
					pullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (footerState == STATE_READY) {
				footerState = STATE_NORMAL;
				if (atBottom()) {
					startLoadMore();
				} else {
					updateFooter();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
