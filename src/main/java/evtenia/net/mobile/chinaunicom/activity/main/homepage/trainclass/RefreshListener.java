/*
 * Pull-to-refresh handler for the student list. It sets pageNumber to 1 before loadData so the
 * reload asks for the first page. Unlike ResetClickListener, it leaves items as they are.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import evtenia.net.mobile.chinaunicom.view.RollToRefreshListView;

class RefreshListener implements RollToRefreshListView.OnRefreshListener {

    final StudentActivity owner;

    RefreshListener(StudentActivity studentactivity) {
        owner = studentactivity;
    }

    @Override
    public void onRefresh() {
        owner.pageNumber = 1;
        owner.loadData();
    }
}
