/*
 * Starts the student list over. It sets pageNumber back to 1 and empties items before loadData, so
 * nothing from earlier pages is left.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.view.View;

class ResetClickListener implements android.view.View.OnClickListener {

    final StudentActivity owner;

    ResetClickListener(StudentActivity studentactivity) {
        owner = studentactivity;
    }

    @Override
    public void onClick(View view) {
        owner.pageNumber = 1;
        owner.items.clear();
        owner.loadData();
    }
}
