/*
 * Resets the recommendation list to its first page and reloads it for the current keyword, showing
 * the loading view in place of the error view.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.provincerecommend;

import android.view.View;

class RecommendRefreshListener implements View.OnClickListener{
	final ProvinceRecommendActivity activity;
	RecommendRefreshListener(ProvinceRecommendActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.errorView.setVisibility(View.INVISIBLE);
		activity.pageIndex = 1;
		// Makes the next batch replace the list rather than append to it.
		activity.courseAdapter.firstPage = true;
		activity.loadData(activity.keyword);
	}

}
