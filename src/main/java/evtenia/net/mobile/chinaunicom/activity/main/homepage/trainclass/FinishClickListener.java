/*
 * Click listener that finishes the StudentActivity it was given whenever its view is clicked.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {

    final StudentActivity owner;

    FinishClickListener(StudentActivity studentactivity) {
        owner = studentactivity;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
