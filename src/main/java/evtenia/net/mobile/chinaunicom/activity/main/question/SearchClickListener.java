/*
 * Starts a search from the search field's text, which is also stored in searchText so later
 * reloads reuse it.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

  final QuestionActivity activity;

  SearchClickListener(QuestionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    // keepExisting is cleared and pageIndex set to 1 before the load, so results start over from
    // the first page.
    activity.adapter.keepExisting = false;
    activity.pageIndex = 1;
    activity.searchText = activity.searchEdit.getText().toString();
    activity.loadDataIfIdle(activity.searchText);
  }

}
