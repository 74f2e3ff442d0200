package evtenia.net.mobile.chinaunicom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import evtenia.net.mobile.chinaunicom.R;

/**
 * 滚动到底部加载更多、顶部下拉重新加载的ListView。
 * 加载中、全部加载完、加载失败在footer中显示，点击footer交给点击刷新监听。
 */
public class RollToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final float OFFSET_RADIO = 1.8f;

	private OnRefreshListener refreshListener;
	private OnRefreshListener downRefreshListener;
	private OnClickListener clickRefreshListener;

	private View headerView;
	private View headerContent;
	private TextView headerHint;
	private int headerHeight;
	private float lastY = -1;

	private View footerView;
	private View footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;
	private boolean footerAdded;

	private int total;
	private boolean loading;
	private boolean failed;

	public RollToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RollToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RollToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.xlistview_header, null);
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerView.findViewById(R.id.xlistview_header_progressbar).setVisibility(View.GONE);
		addHeaderView(headerView, null, false);
		headerContent.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		headerHeight = headerContent.getMeasuredHeight();
		setHeaderHeight(0);

		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!loading && clickRefreshListener != null) {
					clickRefreshListener.onClick(v);
				}
			}
		});
		setOnScrollListener(this);
		updateFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	/** 滚动到底部时调用：加载更多 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** 顶部下拉松开时调用：从第一页重新加载 */
	public void setonDownRefreshListener(OnRefreshListener listener) {
		downRefreshListener = listener;
	}

	/** 点击footer时调用 */
	public void setOnClickRefreshListener(OnClickListener listener) {
		clickRefreshListener = listener;
	}

	/** 数据返回时给出服务器上的总数，结束加载 */
	public void setTotal(int total) {
		this.total = total;
		onRefreshComplete();
	}

	/** 开始一次请求 */
	public void startRefresh() {
		loading = true;
		failed = false;
		updateFooter();
	}

	public void onRefreshComplete() {
		loading = false;
		failed = false;
		setHeaderHeight(0);
		updateFooter();
	}

	/** 请求失败，footer提示点击重试 */
	public void loadFailed() {
		loading = false;
		failed = true;
		setHeaderHeight(0);
		updateFooter();
	}

	public void cancelLoading() {
		onRefreshComplete();
	}

	public void hideLoadingFooter() {
		footerContent.setVisibility(View.GONE);
	}

	public void showLoadingFooter() {
		footerContent.setVisibility(View.VISIBLE);
	}

	private int getDataCount() {
		return getCount() - getHeaderViewsCount() - getFooterViewsCount();
	}

	private void updateFooter() {
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		if (loading) {
			footerHint.setText(R.string.xlistview_header_hint_loading);
		} else if (failed) {
			footerHint.setText(R.string.roll_refresh_failed);
		} else if (total > 0 && getDataCount() >= total) {
			footerHint.setText(R.string.xlistview_footer_hint_nomore);
		} else {
			footerHint.setText(R.string.xlistview_footer_hint_click);
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		if (lp == null) {
			lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		lp.height = Math.max(height, 0);
		headerView.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			if (!loading && downRefreshListener != null && getFirstVisiblePosition() == 0
					&& deltaY > 0) {
				int height = (int) (deltaY / OFFSET_RADIO);
				setHeaderHeight(height);
				headerHint.setText(height > headerHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
			}
			break;
		default:
			boolean ready = headerView.getLayoutParams() != null
					&& headerView.getLayoutParams().height > headerHeight;
			lastY = -1;
			setHeaderHeight(0);
			if (ready && !loading && downRefreshListener != null) {
				startRefresh();
				downRefreshListener.onRefresh();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !loading && !failed && refreshListener != null
				&& getDataCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			startRefresh();
			refreshListener.onRefresh();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
