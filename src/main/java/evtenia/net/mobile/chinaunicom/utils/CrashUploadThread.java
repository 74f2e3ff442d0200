package evtenia.net.mobile.chinaunicom.utils;

import android.os.Looper;
import android.widget.Toast;

/**
 * 程序崩溃时在新线程中提示用户，日志已在调用前保存并上传
 */
class CrashUploadThread extends Thread {
	final CrashHandler handler;

	CrashUploadThread(CrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(handler.context, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
