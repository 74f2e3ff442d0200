/*
 * Restarts the comment list from page 1: existing comments are cleared and loading runs again with
 * the current search text, where a null or empty text becomes an empty string.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.text.TextUtils;
import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final QuestionAnswerActivity activity;

    RefreshClickListener(QuestionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pageNum = 1;
        activity.comments.clear();

        if (TextUtils.isEmpty(activity.searchText)) {
            activity.loadComments("");
        } else {
            activity.loadComments(activity.searchText);
        }
    }
}
