/*
 * Starts a search by hiding the keyboard, saving the trimmed text as the keyword, showing the
 * loading view over the hidden list and restarting the load from page one.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.view.View;

class SearchClickListener implements View.OnClickListener  {
	final ElectronicBookListActivity activity;
	
	SearchClickListener(ElectronicBookListActivity activity){
		this.activity = activity;
	}
	@Override
    public void onClick(View v) {
        activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        // A blank or all-space entry trims to empty, and InitialLoadRunnable then loads the
        // unfiltered list.
        activity.searchKeyword = activity.searchEdit.getText().toString().trim();
        activity.listView.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.pageIndex = 1;
        activity.adapter.replaceExisting = false;
        activity.startLoading();
    }
}
