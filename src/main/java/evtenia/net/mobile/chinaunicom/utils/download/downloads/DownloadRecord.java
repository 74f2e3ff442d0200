package evtenia.net.mobile.chinaunicom.utils.download.downloads;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

/**
 * The service's copy of one row of the downloads table, and the decision when its transfer runs.
 */
class DownloadRecord {
	long id;
	String uri;
	String filePath;
	String mimeType;
	int destination;
	/** The row's visibility: 0 visible, 1 visible and notified on completion, 2 hidden. */
	int scanState;
	int control;
	int status;
	int numFailed;
	long retryAfter;
	long lastModified;
	long totalBytes;
	long currentBytes;
	String title;
	String description;
	boolean mediaScanned;
	/** A finished media file not yet handed to the media store. */
	boolean mediaUpdatePending;
	/** Set while a DownloadWorker runs for this record. */
	volatile boolean hasActiveThread;

	final Context context;
	private final TimeSource clock;

	private DownloadRecord(Context context, TimeSource clock) {
		this.context = context;
		this.clock = clock;
	}

	/** Reads records from the row the cursor stands on. */
	static class RecordFactory {
		private final Cursor cursor;

		RecordFactory(ContentResolver resolver, Cursor cursor) {
			this.cursor = cursor;
		}

		DownloadRecord create(Context context, TimeSource clock) {
			DownloadRecord record = new DownloadRecord(context, clock);
			update(record);
			return record;
		}

		void update(DownloadRecord record) {
			record.id = getLong(DownloadsContract.COLUMN_ID);
			record.uri = getString(DownloadsContract.COLUMN_URI);
			record.filePath = getString(DownloadsContract.COLUMN_DATA);
			record.mimeType = getString(DownloadsContract.COLUMN_MIME_TYPE);
			record.destination = (int) getLong(DownloadsContract.COLUMN_DESTINATION);
			record.scanState = (int) getLong(DownloadsContract.COLUMN_VISIBILITY);
			record.control = (int) getLong(DownloadsContract.COLUMN_CONTROL);
			record.status = (int) getLong(DownloadsContract.COLUMN_STATUS);
			record.numFailed = (int) getLong(DownloadsContract.COLUMN_FAILED_CONNECTIONS);
			record.retryAfter = getLong(DownloadsContract.COLUMN_RETRY_AFTER);
			record.lastModified = getLong(DownloadsContract.COLUMN_LAST_MODIFICATION);
			record.totalBytes = getLong(DownloadsContract.COLUMN_TOTAL_BYTES);
			record.currentBytes = getLong(DownloadsContract.COLUMN_CURRENT_BYTES);
			record.title = getString(DownloadsContract.COLUMN_TITLE);
			record.description = getString(DownloadsContract.COLUMN_DESCRIPTION);
			record.mediaScanned = getLong(DownloadsContract.COLUMN_MEDIA_SCANNED) != 0;
			record.mediaUpdatePending = DownloadsContract.isStatusSuccess(record.status)
					&& !record.mediaScanned && record.filePath != null && isMedia(record.mimeType);
		}

		private String getString(String column) {
			return cursor.getString(cursor.getColumnIndexOrThrow(column));
		}

		private long getLong(String column) {
			return cursor.getLong(cursor.getColumnIndexOrThrow(column));
		}

		private static boolean isMedia(String mimeType) {
			return mimeType != null && (mimeType.startsWith("audio/") || mimeType.startsWith("video/")
					|| mimeType.startsWith("image/"));
		}
	}

	void dump() {
		Log.v("DownloadManager", "download " + id + ": " + uri + " -> " + filePath + " status " + status
				+ " control " + control + " " + currentBytes + "/" + totalBytes + " failed " + numFailed);
	}

	private boolean isPaused() {
		return control == DownloadsContract.CONTROL_PAUSED
				|| status == DownloadsContract.STATUS_PAUSED_BY_APP;
	}

	/** Whether the service must stay up for this download. */
	boolean needsAttention() {
		return !DownloadsContract.isStatusCompleted(status) && !isPaused();
	}

	private long restartTime() {
		return lastModified + retryAfter;
	}

	/**
	 * Milliseconds until this download needs the service again: 0 for now, -1 for never (finished
	 * or paused).
	 */
	long nextTime(long now) {
		if (DownloadsContract.isStatusCompleted(status) || isPaused()) {
			return -1;
		}
		if (status != DownloadsContract.STATUS_WAITING_TO_RETRY) {
			return 0;
		}
		long when = restartTime();
		return when <= now ? 0 : when - now;
	}

	private boolean isReadyToStart(long now) {
		if (hasActiveThread || control == DownloadsContract.CONTROL_PAUSED) {
			return false;
		}
		switch (status) {
		case DownloadsContract.STATUS_PENDING:
		case DownloadsContract.STATUS_RUNNING:
			// a running row without a thread was cut off, e.g. by the process ending
			return true;
		case DownloadsContract.STATUS_WAITING_TO_RETRY:
			return restartTime() <= now;
		default:
			return false;
		}
	}

	/** Starts the transfer when the download is due and none is running. */
	void refresh(long now) {
		if (!isReadyToStart(now)) {
			return;
		}
		hasActiveThread = true;
		if (status != DownloadsContract.STATUS_RUNNING) {
			status = DownloadsContract.STATUS_RUNNING;
			ContentValues values = new ContentValues();
			values.put(DownloadsContract.COLUMN_STATUS, status);
			context.getContentResolver().update(DownloadsContract.rowUri(id), values, null, null);
		}
		clock.start(new DownloadWorker(this));
	}
}
