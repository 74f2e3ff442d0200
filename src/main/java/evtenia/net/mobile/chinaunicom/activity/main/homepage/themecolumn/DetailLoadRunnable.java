/*
 * Deferred load step posted by reloadContent; it starts the detail request for the zone's id.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn;

import android.widget.Toast;

 class DetailLoadRunnable  implements Runnable {
	private final ThemeColumnDetailActivity activity;
	
	
	DetailLoadRunnable(ThemeColumnDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		
		// An id of 0 counts as missing: only a failure toast appears, and the loading view stays
		// up.
		if(activity.zone.getId() != 0){
			activity.loadThemeDetail(activity.zone.getId());
		}else{
			Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
