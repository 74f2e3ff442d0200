/*
 * Restarts the comment list from its first page. It resets the page counter, empties the loaded
 * comments and calls loadData with the current search text.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.text.TextUtils;
import android.view.View;

class CommentReloadClickListener implements View.OnClickListener {
    final DiscussCommentActivity activity;

    CommentReloadClickListener(DiscussCommentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.page = 1;
        activity.comments.clear();
        // TextUtils.isEmpty is also true for null, so a null searchText is sent to loadData as an
        // empty string.
        if (TextUtils.isEmpty(activity.searchText)) {
            activity.loadData("");
        } else {
            activity.loadData(activity.searchText);
        }
    }
}
