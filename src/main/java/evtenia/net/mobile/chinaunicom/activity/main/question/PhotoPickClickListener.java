package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;

/**
 * Hides the keyboard and the face panel, then opens the photo pick dialog.
 */
class PhotoPickClickListener implements View.OnClickListener {

    final QuestionActivity activity;

    PhotoPickClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Both are hidden first so neither covers the dialog.
        activity.hideFacePanel();
        activity.showPhotoPickDialog();
    }
}
