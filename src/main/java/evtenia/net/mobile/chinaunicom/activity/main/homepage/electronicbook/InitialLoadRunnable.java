package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.text.TextUtils;

class InitialLoadRunnable implements Runnable {
	final ElectronicBookListActivity activity;
	
	InitialLoadRunnable(ElectronicBookListActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void run() {
    	// Runs after the startLoading delay, or at once for load-more, and reads the keyword
    	// current at that time.
    	// favoriteMode is on only when a keyword is set.
    	if(TextUtils.isEmpty(activity.searchKeyword)){
    		activity.adapter.favoriteMode = false;
    		activity.loadData("");
    	}else{
    		activity.adapter.favoriteMode = true;
    		activity.loadData(activity.searchKeyword);
    	}
    }
}
