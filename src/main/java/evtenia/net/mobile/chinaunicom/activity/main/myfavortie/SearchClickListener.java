/*
 * Drives the search button on the favorites screen, ignoring taps while a request is loading.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myfavortie;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final MyFavoriteActivity activity;

    SearchClickListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.loading) {
            return;
        }
        // While the search box is not focusable, a tap makes it editable, clears any text and
        // resets the search. Once it is focusable, a tap hides the keyboard and searches for the
        // trimmed text.
        if (!activity.searchEdit.isFocusable()) {
            activity.searchEdit.setFocusable(true);
            activity.searchEdit.setFocusableInTouchMode(true);
            if (!activity.searchEdit.getText().toString().trim().isEmpty()) {
                activity.searchEdit.setText("");
            }
            activity.resetSearch();
        } else {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
            activity.search(activity.searchEdit.getText().toString().trim());
        }
    }
}
