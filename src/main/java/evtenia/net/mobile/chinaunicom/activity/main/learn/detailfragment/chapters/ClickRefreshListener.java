/*
 * Retries the comment list from the error view. It shows the spinner, hides the error view and
 * resets to page 1, so loadData asks for the first comments again.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.chapters;

import android.view.View;

class ClickRefreshListener implements View.OnClickListener {
    final RightFragment fragment;

    ClickRefreshListener(RightFragment rightFragment) {
        fragment = rightFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.errorView.setVisibility(View.INVISIBLE);
        fragment.pageIndex = 1;
        fragment.loadData();
    }
}
