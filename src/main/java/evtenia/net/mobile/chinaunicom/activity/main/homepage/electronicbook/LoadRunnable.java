/*
 * Starts the download for the activity's current trainClass, or shows a load-failed toast when its
 * id is 0.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.widget.Toast;

class LoadRunnable implements Runnable  {
	final ElectronicBookActivity activity;
	
	LoadRunnable(ElectronicBookActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
        // An id of 0 is treated as no class, so startDownload is never called with it.
        if (activity.trainClass.getId() != 0){
        	activity.startDownload(activity.trainClass.getId());
        }else{
        	Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
        }
        
    }
}
