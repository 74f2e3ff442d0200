/*
 * Updates the parent activity's storage texts and progress bar after an AsyncTask pass whose
 * background step only returns true.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

import android.os.AsyncTask;

class StorageStatsTask extends AsyncTask<Void, Void, Boolean> {
    final DownloadSourcesFragmentActivity activity;
    
    StorageStatsTask(DownloadSourcesFragmentActivity activity) {
        this.activity = activity;
    }
	protected Boolean runInBackground(Void... params) {
		return true;
	}
	/**
	 * Runs on the UI thread from onPostExecute, and the success flag is not consulted.
	 */
	protected void updateStorageViews(Boolean success) {
        super.onPostExecute(success);
        double all = DownloadSourcesFragmentActivity.getTotalSpaceGb();
        double aval = DownloadSourcesFragmentActivity.getAvailableSpaceGb();
        activity.allMemoryText.setText(String.format("%.2f",all)+"G");
        // Free space above 1 GB is shown in G; smaller values are converted to M, so 0.5 becomes
        // 512.00M.
        if(aval>1){
	        activity.availableMemoryText.setText(String.format("%.2f",aval)+"G");
        }else{
	        activity.availableMemoryText.setText(String.format("%.2f",aval*1024)+"M");
        }
		// Used share of the total, e.g. 32 GB total with 8 GB free gives 75; a zero total gives
		// NaN, which the int cast turns into 0.
		int progress = (int)(((all-aval)/all)*100);        
        activity.memoryProgress.setProgress(progress);
    }
	@Override
	protected Boolean doInBackground(Void... params) {
		return runInBackground(params);
	}
	@Override
	protected void onPostExecute(Boolean result) {
		updateStorageViews(result);
	}
}
