/*
 * Starts a search from the edit box: hides the keyboard, stores the trimmed text as the keyword
 * and reloads from page one with the spinner showing.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.onlineclass;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final OnLineClassActivity activity;

    SearchClickListener(OnLineClassActivity outerActivity) {
        activity = outerActivity;
    }

    public void onClick(View v) {
        // 关闭软键盘
        activity.inputMethodManager.hideSoftInputFromWindow(
                activity.searchEdit.getWindowToken(), 0);
        // Trimming turns whitespace-only input into an empty keyword, which sends an empty name.
        activity.keyword = activity.searchEdit.getText().toString().trim();
        activity.listView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.page = 1;
        (activity.adapter).clearOnUpdate = false;
        activity.refresh();
    }
}
