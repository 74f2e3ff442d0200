/*
 * Error-layout click handler that does nothing while a load is running. Otherwise it hides the
 * error and the list, shows the loading view, and calls loadData for page 1 with the keyword, or
 * "" when it is empty. This skips the delay and item clearing of resetAndLoad.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.text.TextUtils;
import android.view.View;

class ReloadClickListener implements android.view.View.OnClickListener {

	final TrainClassListActivity owner;

	ReloadClickListener(TrainClassListActivity listactivity) {
		owner = listactivity;
	}

	@Override
	public void onClick(View view) {
		if (!owner.loading) {
			owner.errorLayout.setVisibility(View.GONE);
			owner.loadingView.setVisibility(View.VISIBLE);
			owner.listView.setVisibility(View.GONE);

			owner.pageIndex = 1;

			if(TextUtils.isEmpty(owner.keyword)){
				owner.loadData("");
			}else{
				owner.loadData(owner.keyword);
			}
		}
	}
}
