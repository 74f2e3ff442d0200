/*
 * Routes the XListView's gestures to the fragment. Refresh and load-more both go through loadData,
 * and the refresh-time callback stamps lastUpdateTime and shows it formatted.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.chapters;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

class EvaluateListViewListener implements XListView.XListViewListener {
    final RightFragment fragment;

    EvaluateListViewListener(RightFragment rightFragment) {
        fragment = rightFragment;
    }

    @Override
    public void onLoadMore() {
        // stateFlag holds the server's total. With that many rows or more, load-more restarts from
        // page 1 rather than asking past the end. For example, a total of 12 with 12 rows reloads
        // the first page.
        if ((fragment.adapter.getCount() >= fragment.stateFlag)) {
            fragment.pageIndex = 1;
        }
        fragment.loadData();
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 1;
        fragment.loadData();
    }

    @Override
    public void onUpdateRefreshTime() {
        fragment.lastUpdateTime = new Date();
        fragment.listView.setRefreshTime(DateFormatUtil
                .formatDate(fragment.lastUpdateTime));
    }
}
