package evtenia.net.mobile.chinaunicom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import evtenia.net.mobile.chinaunicom.R;

/**
 * 确认对话框：标题、提示文字和一个确认按钮
 */
public class ConfirmDialog extends Dialog {

	private TextView titleText;
	private TextView messageText;
	private Button confirmButton;

	public ConfirmDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_confirm);
		titleText = (TextView) findViewById(R.id.confirm_dialog_title);
		messageText = (TextView) findViewById(R.id.confirm_dialog_message);
		confirmButton = (Button) findViewById(R.id.confirm_dialog_button);
	}

	@Override
	public void setTitle(int titleId) {
		titleText.setText(titleId);
	}

	public void setMessageResource(int messageId) {
		messageText.setText(messageId);
	}

	/**
	 * 确认按钮先关闭对话框，再通知监听者
	 */
	public void setConfirmButton(int textId, final OnDialogActionListener listener) {
		confirmButton.setText(textId);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onAction(ConfirmDialog.this);
			}
		});
	}

	public interface OnDialogActionListener {
		void onAction(ConfirmDialog dialog);
	}
}
