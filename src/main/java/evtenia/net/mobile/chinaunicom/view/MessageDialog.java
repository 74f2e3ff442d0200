package evtenia.net.mobile.chinaunicom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import evtenia.net.mobile.chinaunicom.R;

/**
 * 消息对话框：一段文字，确认按钮关闭
 */
public class MessageDialog extends Dialog {

	private TextView messageText;

	public MessageDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_message);
		messageText = (TextView) findViewById(R.id.message_dialog_text);
		findViewById(R.id.message_dialog_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setMessage(CharSequence message) {
		messageText.setText(message);
	}
}
