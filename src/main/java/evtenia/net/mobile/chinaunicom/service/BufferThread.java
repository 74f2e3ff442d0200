package evtenia.net.mobile.chinaunicom.service;

import android.os.Bundle;
import android.os.Message;

/**
 * 在后台向缓冲代理取得本地播放地址，交给uiHandler（Mp3PlayHandler）开始播放
 */
class BufferThread extends Thread {
	final Mp3Service service;

	BufferThread(Mp3Service service) {
		this.service = service;
	}

	@Override
	public void run() {
		String url = service.cacheBuffer.rewriteUrl(service.bufferKey);
		if (isInterrupted()) {
			return;
		}
		Message message = service.uiHandler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("url", url);
		message.setData(data);
		service.uiHandler.sendMessage(message);
	}
}
