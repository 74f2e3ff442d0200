/*
 * Copies the text shown on the scan result screen to the clipboard when the dialog's copy button
 * is pressed, then confirms this with a toast.
 */
package evtenia.net.mobile.chinaunicom.zxing.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class CopyDialogClickListener implements DialogInterface.OnClickListener {
	final ScanResultActivity activity;
	
	CopyDialogClickListener(ScanResultActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ScanResultActivity.copyToClipboard(activity.resultTextView.getText().toString(),activity.getBaseContext());
		Toast.makeText(activity.getBaseContext(), "文本已复制到粘贴板", 2000).show();
	}

}
