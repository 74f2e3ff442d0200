/*
 * Switches between the two online class tabs: it takes the current search text, shows the spinner,
 * resets to page one and reloads with the tapped tab's status.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.onlineclass;

import android.view.View;

import evtenia.net.mobile.chinaunicom.R;

class TabClickListener implements View.OnClickListener {
    final OnLineClassActivity activity;

    TabClickListener(OnLineClassActivity outerActivity) {
        activity = outerActivity;
    }

    public void onClick(View v) {
        activity.keyword = activity.searchEdit.getText().toString().trim();
        activity.listView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.page = 1;
        (activity.adapter).clearOnUpdate = false;
        // status goes into the request's type field and decides in loadData whether adapter items
        // are clickable; a view with any other id changes the views but loads nothing.
        switch (v.getId()) {
            case R.id.online_unfinish:
                //未完成
                activity.status = 0;
                activity.refresh();
                break;
            case R.id.online_finish:
                //完成
                activity.status = 4;
                activity.refresh();
                break;
        }
    }
}
