/*
 * Applies a finished favorites request on the handler's thread. It passes the activity's favorites
 * to the adapter, hides the loading view, updates paging state and clears loading so the next
 * request can start.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myfavortie;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FavoriteHandler extends Handler {

    final MyFavoriteActivity activity;

    FavoriteHandler(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message arg0) {
        activity.adapter.addCourses(activity.favorites);
        activity.loadingView.setVisibility(View.INVISIBLE);
        activity.updateRefreshState();
        activity.loading = false;
    }
}
