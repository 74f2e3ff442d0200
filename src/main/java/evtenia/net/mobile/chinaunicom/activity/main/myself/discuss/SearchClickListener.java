/*
 * Starts a new search from page 1: it stores the search field's text in searchText, so later
 * refreshes reuse it, then requests the list with that text.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final DiscussTopicActivity activity;

    SearchClickListener(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.reload = false;
        activity.pageNo = 1;
        activity.searchText = activity.searchEdit.getText().toString();
        activity.requestList(activity.searchText);
    }


}
