/*
 * Runnable posted to the main thread that shows a text toast, reusing the single Toast shared
 * through ToastUtil.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.MlsApplication;

final class ToastTextTask implements Runnable {

	final CharSequence text;
	final int duration;

	ToastTextTask(CharSequence text, int duration) {
		this.text = text;
		this.duration = duration;
	}

	@Override
	public void run() {
		// Reusing the existing toast replaces the message on screen instead of queueing another.
		synchronized (ToastUtil.toastLock) {
			if (ToastUtil.toast != null) {
				ToastUtil.toast.setText(text);
				ToastUtil.toast.setDuration(this.duration);
			} else {
				ToastUtil.toast = Toast.makeText(MlsApplication.instance, this.text, this.duration);
			}
			ToastUtil.toast.show();
		}
	}
}
