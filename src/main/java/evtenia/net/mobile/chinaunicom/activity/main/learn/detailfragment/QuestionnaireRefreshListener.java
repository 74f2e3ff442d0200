/*
 * Connects XListView's refresh, load-more and timestamp callbacks to the fragment's loader.
 * Refresh always restarts at page 1. Load-more continues after the adapter's current count, except
 * when everything is already loaded; then it resets to page 1 and fetches the first page again.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment;

import android.text.TextUtils;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

class QuestionnaireRefreshListener implements XListView.XListViewListener {
    final QuestionnaireListFragment fragment;

    QuestionnaireRefreshListener(QuestionnaireListFragment q) {
        fragment = q;
    }

    @Override
    public void onRefresh() {
        fragment.adapter.needsReload = false;
        fragment.pageIndex2 = 1;
        if (TextUtils.isEmpty(fragment.title)|| !fragment.adapter.filterOn) {
            fragment.loadIfIdle("");
        } else {
            fragment.loadIfIdle(fragment.title);
        }
    }

    @Override
    public void onLoadMore() {
        if (fragment.adapter.getCount() >= fragment.totalCount) {
            fragment.pageIndex2 = 1;
            fragment.adapter.needsReload = false;
        }
        // The title becomes the order value only while the adapter filter is on and the title is
        // non-empty; otherwise the order value is empty.
        if (TextUtils.isEmpty(fragment.title)|| !fragment.adapter.filterOn) {
            fragment.loadIfIdle("");
        } else {
            fragment.loadIfIdle(fragment.title);
        }

    }

    @Override
    public void onUpdateRefreshTime() {
        fragment.refreshDate = new Date();
        fragment.listView.setRefreshTime(DateFormatUtil.formatDate(fragment.refreshDate));
    }
}
