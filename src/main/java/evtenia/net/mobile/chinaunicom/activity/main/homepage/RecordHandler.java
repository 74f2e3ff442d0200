/*
 * On any message, this handler ignores the message's contents. It appends the activity's current
 * records to the adapter, hides the loading view, shows the list and clears isLoading, so
 * LoadRecordsClickListener may start another load.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RecordHandler extends Handler {
    final MyRecordActivity activity;

    RecordHandler(MyRecordActivity myRecordActivity) {
        activity = myRecordActivity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.recordAdapter.appendItems(activity.records);
        activity.loadingView.setVisibility(View.INVISIBLE);
        activity.showListData();
        activity.isLoading = false;
    }
}
