/*
 * Retries the list load from the error view. It shows the loading indicator, hides the error view
 * and restarts from page 1, passing the title as the order value only when the adapter filter is
 * on and the title is non-empty.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment;

import android.text.TextUtils;
import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final QuestionnaireListFragment fragment;

    RetryClickListener(QuestionnaireListFragment q) {
        fragment = q;
    }

    @Override
    public void onClick(View view) {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.errorView.setVisibility(View.INVISIBLE);
        fragment.pageIndex2 = 1;
        fragment.adapter.needsReload = false;
        if (TextUtils.isEmpty(fragment.title)|| !fragment.adapter.filterOn) {
            fragment.loadIfIdle("");
        } else {
            fragment.loadIfIdle(fragment.title);
        }
    }
}
