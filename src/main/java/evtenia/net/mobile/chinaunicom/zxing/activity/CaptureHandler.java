/*
 * Handles messages that CaptureActivity and TrainLoadCallback post when a train-course check
 * fails: it closes the wait dialog, restarts the camera and shows a network-error toast.
 */
package evtenia.net.mobile.chinaunicom.zxing.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;

class CaptureHandler extends Handler {
	final CaptureActivity activity;
	
	CaptureHandler(CaptureActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 0 is the only code that is handled; any other code is ignored.
		case 0:
			activity.closeDialog();
			activity.setupSurface();
			Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
