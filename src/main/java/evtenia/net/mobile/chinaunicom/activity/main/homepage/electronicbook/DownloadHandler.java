/*
 * Updates the download progress dialog from messages sent to this Handler, and opens the text once
 * the download finishes. Which step runs depends on msg.what, and any value other than 100, 0 and
 * 1 counts as completion.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import evtenia.net.mobile.chinaunicom.utils.FileXorUtil;

class DownloadHandler extends Handler  {
	final ElectronicBookActivity activity;
	
	DownloadHandler(ElectronicBookActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
         // A what of 100 closes the dialog and shows a network failure toast.
         if (msg.what == 100) {
             activity.downloadDialog.cancel();
             Toast.makeText(activity, "更新失败，网络连接异常", Toast.LENGTH_SHORT).show();
         } else if (msg.what == 0) {
             // A what of 0 reads the total length from the "fileLen" key and uses it as the bar's
             // maximum.
             int fileLen = msg.getData().getInt("fileLen");
             activity.downloadDialog.setMax(fileLen);
         } else if (msg.what == 1) {
        	 // A what of 1 reads the bytes received so far from the "sum" key, so the bar shows
        	 // sum out of fileLen.
        	 int sum = msg.getData().getInt("sum");
        	 activity.downloadDialog.setProgress(sum);
         } else {
        	 // The bar is set to its maximum before closing, so it shows as complete even if the
        	 // last reported sum fell short.
        	 activity.downloadDialog.setProgress(activity.downloadDialog.getMax());
        	 activity.downloadDialog.cancel();
        	 
        	 // 解密txt
        	 String defaultText = FileXorUtil.saveTempCopy(activity.trainName,"YOUR_FILE_DECRYPT_KEY");
        	 // saveTempCopy returns an empty string on failure, and then only an error toast is
        	 // shown.
        	 if ("".equals(defaultText)){
        		 Toast.makeText(activity, "解密文件失败", Toast.LENGTH_SHORT).show();
        	 }else{
        	     //加载txt
            	 TrainClassDetailActivity.defaultText = defaultText;
                 // The text is stored in TrainClassDetailActivity's static defaultText before
                 // openFile is called.
                 activity.openFile(defaultText);
        	 }
        	 
         }
         super.handleMessage(msg);
    }
}
