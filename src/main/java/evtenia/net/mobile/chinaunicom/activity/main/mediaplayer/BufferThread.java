package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 在后台向缓冲代理取得本地播放地址，交给progressHandler装载到播放器
 */
class BufferThread extends Thread {
	final SurfaceActivity activity;

	BufferThread(SurfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String url = activity.bc.rewriteUrl(activity.bufferKey);
		Handler handler = activity.progressHandler;
		// cleanup() interrupts the thread and drops the handler once the player is closed
		if (isInterrupted() || handler == null) {
			return;
		}
		Message message = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("url", url);
		message.setData(data);
		handler.sendMessage(message);
	}
}
