/*
 * Before opening the photo source dialog, hides the soft keyboard for the clicked view and closes
 * the emoji panel, so neither stays over the dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;

class PhotoPickListener implements View.OnClickListener {
    final QuestionAnswerActivity activity;

    PhotoPickListener(QuestionAnswerActivity qaa) {
        activity = qaa;
    }

    @Override
    public void onClick(View view) {
        activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        activity.hideFacePanel();
        activity.showPhotoPickDialog();
    }
}
