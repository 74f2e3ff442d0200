/*
 * Closes the comment input dialog, first hiding the soft keyboard tied to the editor's window when
 * an input method manager is present; cancel also fires any cancel listener set on the dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final QuestionAnswerActivity activity;
    final Dialog dialog;

    DismissClickListener(QuestionAnswerActivity qaa, Dialog d) {
        activity = qaa;
        dialog = d;
    }

    @Override
    public void onClick(View view) {
        if (activity.inputMethodManager != null)
            activity.inputMethodManager.hideSoftInputFromWindow(activity.contentEditText.getWindowToken(), 0);
        dialog.cancel();
    }
}
