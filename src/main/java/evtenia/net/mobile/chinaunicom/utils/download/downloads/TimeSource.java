package evtenia.net.mobile.chinaunicom.utils.download.downloads;

/**
 * What the download service takes from the system: the time, and the threads it starts.
 */
interface TimeSource {
	long now();

	void start(Thread thread);

	/** Stops the transfer of the given download, if one is running. */
	void cancel(long id);
}
