/*
 * Reloads the topic list from the first page with keepExisting off; the search text is sent only
 * when it is non-empty and the adapter is in search mode, otherwise an empty string is sent.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.text.TextUtils;
import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final QuestionActivity activity;

    ReloadClickListener(QuestionActivity question) {
        activity = question;
    }

    @Override
    public void onClick(View view) {
        activity.adapter.keepExisting = false;
        activity.pageIndex = 1;

        if (!TextUtils.isEmpty(activity.searchText) && activity.adapter.searchMode)
            activity.requestTopicList(activity.searchText);
        else
            activity.requestTopicList("");
    }
}
