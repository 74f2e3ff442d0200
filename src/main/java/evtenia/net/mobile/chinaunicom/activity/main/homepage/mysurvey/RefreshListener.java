/*
 * Handles pull-to-refresh and load-more on the survey list by resetting paging state on
 * SurveyListActivity and calling startLoading. A refresh always restarts from page 1 and replaces
 * the list. Load-more restarts that way only once every survey counted in totalCount is already
 * shown. Refreshing also stamps and shows the refresh time.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.view.View;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

class RefreshListener implements XListView.XListViewListener {
	final SurveyListActivity activity;
	RefreshListener(SurveyListActivity activity){
		this.activity = activity;
	}
	
	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		activity.loadingView.setVisibility(View.INVISIBLE);
		// With replaceOnLoad false, the adapter's next addSurveys clears the list before adding
		// page 1, instead of appending to it.
		activity.adapter.replaceOnLoad = false;
		activity.pageIndex = 1;
		activity.startLoading();
	}

	@Override
	public void onUpdateRefreshTime() {
		activity.refreshDate = new Date();
		activity.listView.setRefreshTime(DateFormatUtil.formatDate(activity.refreshDate));
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// getCurrentSize counts surveys, not list rows, so it is compared directly against
		// totalCount.
		if(activity.adapter.getCurrentSize() >= activity.totalCount){
			activity.loadingView.setVisibility(View.INVISIBLE);
			activity.pageIndex = 1;
			activity.adapter.replaceOnLoad = false;
		}
		activity.startLoading();
	}
	
}
