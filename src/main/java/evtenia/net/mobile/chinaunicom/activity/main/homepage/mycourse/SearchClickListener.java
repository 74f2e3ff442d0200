/*
 * Switches the list screen's search box between two states on each search tap, and ignores taps
 * while a load runs. A non-focusable box is made editable and cleared, and the list is reset for a
 * new search. An editable box hides the keyboard and searches for its trimmed text.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final MyCourseListActivity activity;

    SearchClickListener(MyCourseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.loading) {
            if (!activity.searchEdit.isFocusable()) {

                activity.searchEdit.setFocusable(true);
                activity.searchEdit.setFocusableInTouchMode(true);
                if (!activity.searchEdit.getText().toString().trim().isEmpty()) {
                    activity.searchEdit.setText("");
                }
                activity.resetCourseList();

            } else {
                activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
                activity.searchCourses(activity.searchEdit.getText().toString().trim());
            }
        }
    }
}
