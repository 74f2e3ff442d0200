/*
 * Handles the search button, and does nothing while a load is running. The first click on a search
 * box that is not focusable makes it editable, empties it and cancels any request. A later click
 * hides the soft keyboard and searches with the trimmed text.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.provincerecommend;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final ProvinceRecommendActivity activity;

    SearchClickListener(ProvinceRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isLoading) {
            if (!activity.searchEditText.isFocusable()) {
                activity.searchEditText.setFocusable(true);
                activity.searchEditText.setFocusableInTouchMode(true);
                if (!activity.searchEditText.getText().toString().trim().isEmpty()) {
                    activity.searchEditText.setText("");
                }
                activity.cancelRequest();
                return;
            }
            activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
            activity.search(activity.searchEditText.getText().toString().trim());
        }
    }
}
