/*
 * Shows the floating evaluate button once the list scrolls past its first two rows and hides it
 * again near the top. Visibility is only set when it actually changes, not on every scroll frame.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.chapters;

import android.view.View;
import android.widget.AbsListView;

class EvaluateScrollListener implements AbsListView.OnScrollListener {
    final RightFragment fragment;

    EvaluateScrollListener(RightFragment rightFragment) {
        fragment = rightFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // firstVisibleItem 0 or 1 counts as the top. From 2 on, the button appears.
        if (firstVisibleItem > 1) {
            if (fragment.evaluateButton.getVisibility() == View.GONE) {
                fragment.evaluateButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (fragment.evaluateButton.getVisibility() == View.VISIBLE) {
                fragment.evaluateButton.setVisibility(View.GONE);
            }
        }
    }
}
