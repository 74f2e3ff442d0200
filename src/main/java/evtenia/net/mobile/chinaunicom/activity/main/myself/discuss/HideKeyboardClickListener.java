/*
 * Click handler for the photo button. It clears the keyboard and the emoji panel off the screen,
 * then opens the photo choice dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;

class HideKeyboardClickListener implements View.OnClickListener {
    final DiscussCommentActivity activity;

    HideKeyboardClickListener(DiscussCommentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        //隐藏软件盘
        activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Both panels are hidden before showPhotoDialog runs, so neither is left open behind the
        // dialog.
        activity.hideFacePanel();
        activity.showPhotoDialog();
    }
}
