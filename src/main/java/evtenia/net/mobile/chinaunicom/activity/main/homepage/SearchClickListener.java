/*
 * Search button handler. It hides the soft keyboard, stores the trimmed input as the activity's
 * keyword, hides the list behind the loading view and reloads from page 1 with replaceOnLoad
 * false.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final MyRecordActivity activity;

    SearchClickListener(MyRecordActivity myRecordActivity) {
        activity = myRecordActivity;
    }

    @Override
    public void onClick(View v) {
        activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
        // Because the input is trimmed, text of only spaces becomes an empty keyword.
        activity.keyword = activity.searchEditText.getText().toString().trim();
        activity.listView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.pageIndex = 1;
        activity.recordAdapter.replaceOnLoad = false;
        activity.refreshData();
    }
}
