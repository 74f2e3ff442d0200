package evtenia.net.mobile.chinaunicom.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import evtenia.net.mobile.chinaunicom.R;

/**
 * 等待对话框：转圈和一行提示文字
 */
public class LoadingDialog extends Dialog {

	private TextView messageText;

	public LoadingDialog(Context context) {
		super(context, R.style.shared_loading_dialog);
		setContentView(R.layout.dialog_wait_layout);
		messageText = (TextView) findViewById(R.id.dialog_wait_text);
	}

	public void setMessage(CharSequence message) {
		messageText.setText(message);
	}
}
