/*
 * Dialog that shows a given layout in the app's dialog style on a rounded background and cannot be
 * cancelled by back or outside taps. Buttons are wired through setButtonClickListener, and view
 * lookups go to the dialog window.
 */
package evtenia.net.mobile.chinaunicom.activity.main.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import evtenia.net.mobile.chinaunicom.R;

/**
 * 浮动窗口.
 */
public class RoundCornerDialog extends Dialog {

	private Window dialogWindow;

	public RoundCornerDialog(Context context, int layout) {
		super(context, R.style.dialog);

		setContentView(layout);

		dialogWindow = getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setBackgroundDrawableResource(R.drawable.corner_round);
		setCancelable(false);
	}

	/**
	 * 绑定按钮监听事件
	 * 
	 * @param buttonId
	 * @param listener
	 */
	public void setButtonClickListener(int buttonId,
			android.view.View.OnClickListener listener) {
		// A null listener closes the dialog at once instead of binding anything.
		if (listener == null) {
			// 如果没有监听 就直接关闭对话框
			this.dismiss();
		} else {
			// buttonId must exist in the layout passed to the constructor.
			dialogWindow.findViewById(buttonId).setOnClickListener(listener);
		}
	}

	@Override
	public View findViewById(int viewId) {
		return dialogWindow.findViewById(viewId);
	}

}
