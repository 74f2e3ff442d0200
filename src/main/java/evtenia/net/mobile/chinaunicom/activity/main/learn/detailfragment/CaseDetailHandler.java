/*
 * Applies a finished load to CaseDetailActivity. It hides the loading and error views, hands
 * itemList to the adapter when it has rows, and shows and binds the header when caseInfo exists.
 * It falls back to the error view only when neither arrived, and always clears the loading flag
 * last.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CaseDetailHandler extends Handler {

    final CaseDetailActivity activity;

    CaseDetailHandler(CaseDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message m) {

        activity.loadingView.setVisibility(View.INVISIBLE);
        activity.errorView.setVisibility(View.GONE);

        if (!activity.itemList.isEmpty()) {
            activity.adapter.setItems(activity.itemList);
        }

        if (activity.caseInfo != null) {
            activity.headerView.setVisibility(View.VISIBLE);
            activity.bindData();
        }

        if (activity.itemList.isEmpty() && activity.caseInfo == null) {
            activity.showLoadError();
        }

        activity.loading = false;
    }

}
