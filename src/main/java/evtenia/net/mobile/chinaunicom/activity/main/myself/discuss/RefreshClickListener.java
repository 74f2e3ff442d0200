/*
 * Click counterpart of the pull refresh: clears reload, resets pageNo to 1 and requests the list
 * with the stored search text when it is non-empty and showHot is set, else with an empty string.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.text.TextUtils;
import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final DiscussTopicActivity activity;

    RefreshClickListener(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.reload = false;
        activity.pageNo = 1;
        if (!TextUtils.isEmpty(activity.searchText) && activity.adapter.showHot) {
            activity.requestList(activity.searchText);
        } else {
            activity.requestList("");
        }

    }


}
