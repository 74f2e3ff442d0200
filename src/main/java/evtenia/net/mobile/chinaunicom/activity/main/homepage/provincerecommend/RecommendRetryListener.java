/*
 * Click handler that restarts the recommendation list from page 1 with the current keyword,
 * swapping the error view for the loading view while data reloads.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.provincerecommend;

import android.view.View;

class RecommendRetryListener implements View.OnClickListener{
	final ProvinceRecommendActivity activity;
	RecommendRetryListener(ProvinceRecommendActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.errorView.setVisibility(View.INVISIBLE);
		// Page numbering starts at 1, so the reload asks for the first page again.
		activity.pageIndex = 1;
		activity.courseAdapter.firstPage = true;// 刷新时恢复初始
		activity.loadData(activity.keyword);
	}

}
