/*
 * Retries the current search from page one when clicked, unless a request is already running. It
 * calls loadData directly, with no startLoading delay.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.text.TextUtils;
import android.view.View;

class SearchReloadClickListener implements View.OnClickListener  {
	final ElectronicBookListActivity activity;
	
	SearchReloadClickListener(ElectronicBookListActivity activity){
		this.activity = activity;
	}
	@Override
    public void onClick(View v) {
        // Clicks while a request is running are ignored, so only one request is ever started from
        // here.
        if (!activity.loading) {
        	activity.errorLayout.setVisibility(View.GONE);
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
            // Items are not cleared here; with pageIndex at 1, onFinish clears them when the
            // response arrives.
            activity.pageIndex = 1;
          	if(TextUtils.isEmpty(activity.searchKeyword)){
          		activity.loadData("");
          	}else{
          		activity.loadData(activity.searchKeyword);
          	}
        }
    }
}
