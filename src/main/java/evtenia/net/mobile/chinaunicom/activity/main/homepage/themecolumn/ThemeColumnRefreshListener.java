/*
 * Pull-to-refresh and load-more callbacks for ThemeColumnActivity's XListView, setting its page
 * and append state before each refresh call.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

class ThemeColumnRefreshListener implements XListView.XListViewListener {
	private final ThemeColumnActivity activity;
	
	ThemeColumnRefreshListener(ThemeColumnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.adapter.append = false;
		activity.page = 1;
		// A pull refresh restarts at page 1 in replace mode and queries with an empty keyword.
		activity.refresh("");
	}

	@Override
	public void onUpdateRefreshTime() {
		activity.refreshTime = new Date();
		activity.listView.setRefreshTime(DateFormatUtil.formatDate(activity.refreshTime));
	}

	@Override
	public void onLoadMore() {
		// While fewer items are shown than totalCount, page and append are kept; e.g. with 20 of
		// 25 shown it continues, with 25 of 25 it restarts at page 1.
		if((activity.adapter.getDisplaySize())<activity.totalCount){
			
		}else{
			activity.page = 1;
			activity.adapter.append = false;
		}
		activity.refresh(activity.keyword);
	}

}
