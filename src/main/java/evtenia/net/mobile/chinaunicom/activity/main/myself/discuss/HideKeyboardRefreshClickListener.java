/*
 * Click handler that hides the soft keyboard for the tapped view, hides the emoji grid and then
 * opens the photo pick dialog, in that order.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;

class HideKeyboardRefreshClickListener implements View.OnClickListener {
    final DiscussTopicActivity activity;

    HideKeyboardRefreshClickListener(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        activity.hideFaceGrid();
        activity.showPhotoPickDialog();
    }


}
