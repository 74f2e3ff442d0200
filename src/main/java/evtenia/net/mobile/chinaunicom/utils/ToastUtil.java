/*
 * Lets any thread show a toast by posting a task to a Handler on the main looper. All tasks share
 * one Toast object guarded by toastLock, so each new message replaces the one on screen.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
	/**
	 * Bound to the main looper, so posted tasks always run on the UI thread whatever thread calls
	 * in.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	static Toast toast = (Toast) null;
	static Object toastLock = new Object();

	public static void showResToast(int id) {
		// Duration 0 is Toast.LENGTH_SHORT.
		postResToast(id, 0);
	}

	public static void postResToast(int resId, int duration) {
		mainHandler.post(new ToastResTask(resId, duration));
	}

	public static void postToast(CharSequence text, int duration) {
		// Null or empty text posts nothing.
		if (null != text && !text.equals(""))
			mainHandler.post(new ToastTextTask(text, duration));
	}

	public static void showToast(String text) {
		postToast(text, 0);
	}
}
