/*
 * Retry handler for the student screen's error view. It is ignored while isLoading is set.
 * Otherwise it hides the error, shows the loading view and asks requestData for page 1 again.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener {

    final StudentActivity owner;

    RetryClickListener(StudentActivity studentactivity) {
        owner = studentactivity;
    }

    @Override
    public void onClick(View view) {
        if (!owner.isLoading) {
            owner.errorLayout.setVisibility(View.GONE);
            owner.loadingView.setVisibility(View.VISIBLE);
            owner.pageNumber = 1;
            owner.requestData();
        }
    }
}
