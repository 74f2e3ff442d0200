/*
 * WebChromeClient for the exam screens that replaces a page's JavaScript alert, confirm and prompt
 * with native AlertDialogs. Each dialog picks its Context by the activity's type: SurveyActivity
 * uses its grandparent activity, and some activities use themselves, others their parent. Separate
 * listener classes handle buttons, cancel and keys; they settle the JsResult or JsPromptResult,
 * and the key listeners consume every key. Subclasses override onProgressChanged to close loading
 * dialogs, and the other callbacks defer to the base class.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import evtenia.net.mobile.chinaunicom.activity.BaseActivity;

@SuppressWarnings("deprecation")
public class ExamWebChromeClient extends WebChromeClient {
	/**
	 * The activity the dialogs are built from; its type also decides which Context each dialog
	 * uses.
	 */
	private BaseActivity activity;

	public ExamWebChromeClient(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean dialog,
			boolean userGesture, Message resultMsg) {
		return super.onCreateWindow(view, dialog, userGesture, resultMsg);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		AlertDialog.Builder builder = null;
		// SurveyActivity builds on its grandparent and the three listed activities on themselves;
		// every other type builds on its parent activity.
		if (activity instanceof SurveyActivity) {
			builder = new AlertDialog.Builder(activity.getParent().getParent());
		} else if (activity instanceof SubjectSurveyActivity
				|| activity instanceof PrepareExamActivity
				|| activity instanceof StartExamActivity) {
			builder = new AlertDialog.Builder(activity);
		} else {
			builder = new AlertDialog.Builder(activity.getParent());
		}
		builder.setTitle("友情提示").setMessage(message)
				.setPositiveButton("确定", null);
		builder.setOnKeyListener(new AlertKeyListener(this));
		// The dialog is not cancelable and the key listener consumes Back, so only the OK button
		// closes the alert.
		builder.setCancelable(false);
		builder.create().show();
		// The result is confirmed right after show, so the page's script resumes at once rather
		// than waiting for OK.
		result.confirm();
		return true;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		AlertDialog.Builder builder = null;
		if (activity instanceof SurveyActivity) {
			builder = new AlertDialog.Builder(activity.getParent().getParent());
		} else if (activity instanceof SubjectSurveyActivity
				|| activity instanceof PrepareExamActivity
				|| activity instanceof StartExamActivity) {
			builder = new AlertDialog.Builder(activity);
		} else {
			builder = new AlertDialog.Builder(activity.getParent());
		}
		builder.setTitle("友情提示").setMessage(message)
				.setPositiveButton("确定", new JsConfirmListener(this, result))
				.setNeutralButton("取消", new JsCancelListener(this, result));
		// If the dialog is cancelled, the page gets the same false answer as from the cancel
		// button.
		builder.setOnCancelListener(new JsCancelDialogListener(this, result));
		builder.setOnKeyListener(new JsConfirmKeyListener(this));
		builder.create().show();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, final JsPromptResult result) {
		AlertDialog.Builder builder = null;
		// Unlike alert and confirm, the prompt dialog builds on the activity itself for every type
		// except SurveyActivity.
		if (activity instanceof SurveyActivity) {
			builder = new AlertDialog.Builder(activity.getParent().getParent());
		} else {
			builder = new AlertDialog.Builder(activity);
		}
		builder.setTitle("对话框").setMessage(message);
		// A single-line field starts with the page's default value; OK returns its text to the
		// script.
		final EditText text = new EditText(view.getContext());
		text.setSingleLine();
		text.setText(defaultValue);
		builder.setView(text)
				.setPositiveButton("确定",
						new JsPromptConfirmListener(this, result, text))
				.setNeutralButton("取消", new JsPromptCancelListener(this, result));
		builder.setOnKeyListener(new JsPromptKeyListener(this));
		builder.create().show();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onRequestFocus(WebView view) {
		super.onRequestFocus(view);
	}

}
