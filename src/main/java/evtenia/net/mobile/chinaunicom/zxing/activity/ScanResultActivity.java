/*
 * Shows the raw scanned text passed in through the "result" intent extra. A long press on the text
 * opens a dialog whose copy button puts the text on the clipboard through copyToClipboard, and the
 * back control finishes the screen. onCreate must set the layout before initBackButton and
 * initResultView look up their views.
 */
package evtenia.net.mobile.chinaunicom.zxing.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;

public class ScanResultActivity extends BaseActivity{
	private LinearLayout backLayout;
	TextView resultTextView ;
	
	/**
	 * Trims leading and trailing whitespace before copying, for example " abc \n" becomes "abc";
	 * static so the dialog listener can call it with any Context.
	 */
	public static void copyToClipboard(String text,Context context) {
		ClipboardManager clip = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(text.trim());
	}
	
	private void initBackButton() {
		// 返回上级
		backLayout = (LinearLayout) findViewById(R.id.more_back_tv);
		backLayout.setOnClickListener(new CloseClickListener(this));
	}

	
	private void initResultView(){
		resultTextView = (TextView) findViewById(R.id.resultTextView);
		resultTextView.setOnLongClickListener(new CopyLongClickListener(this));
		// Shown as it is; a missing extra gives null.
		String result = getIntent().getStringExtra("result");
		resultTextView.setText(result);
	}
	
	

	/**
	 * Touches outside the dialog do not close it; the dialog only has a copy button.
	 */
	public Dialog showCopyDialog() {
		AlertDialog dialog = (new AlertDialog.Builder(ScanResultActivity.this))
				.setTitle("提示")
				
				.setNegativeButton("复制", new CopyDialogClickListener(this)).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_result);
		initBackButton();
		initResultView();
	}
	
	

}
