package evtenia.net.mobile.chinaunicom.utils.download.downloads;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The system's clock and threads. Transfers started here are remembered by download id until
 * they end, so a deleted download's transfer can be stopped.
 */
class ServiceClock implements TimeSource {
	private static final Map<Long, DownloadWorker> workers = new ConcurrentHashMap<Long, DownloadWorker>();

	ServiceClock(Context context) {
	}

	@Override
	public long now() {
		return System.currentTimeMillis();
	}

	@Override
	public void start(Thread thread) {
		if (thread instanceof DownloadWorker) {
			DownloadWorker worker = (DownloadWorker) thread;
			workers.put(worker.id, worker);
		}
		thread.start();
	}

	@Override
	public void cancel(long id) {
		DownloadWorker worker = workers.remove(id);
		if (worker != null) {
			worker.interrupt();
		}
	}

	static void finished(DownloadWorker worker) {
		workers.remove(worker.id, worker);
	}
}
