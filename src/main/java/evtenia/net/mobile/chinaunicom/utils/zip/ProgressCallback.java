package evtenia.net.mobile.chinaunicom.utils.zip;

/**
 * Told how far an unzip has come: the number of entries and how many are done.
 */
public interface ProgressCallback {
	public void onProgress(int maxProgress, int progress);
}
