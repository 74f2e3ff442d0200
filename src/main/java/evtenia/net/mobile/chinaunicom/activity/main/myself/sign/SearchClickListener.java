/*
 * Runs a search: it hides the keyboard, stores the trimmed text as the keyword, shows loading, and
 * reloads from page 1, with the adapter clearing its list on the next page. Empty text brings back
 * the full list.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.sign;

import android.view.View;
import android.view.View.OnClickListener;

class SearchClickListener implements OnClickListener {

	final MySignActivity activity;

	SearchClickListener(MySignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
		activity.searchKeyword = activity.searchEditText.getText().toString().trim();

		activity.listView.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.pageIndex = 1;
		activity.adapter.resetOnLoad = false;

		activity.refreshData();
	}

}
