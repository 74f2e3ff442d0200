package evtenia.net.mobile.chinaunicom.utils.download.downloads;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Transfers one download into its file, resuming from the bytes already there, and keeps the row
 * up to date. It stops when the row is paused or deleted; a failed connection is retried later
 * a few times before the download fails.
 */
class DownloadWorker extends Thread {
	private static final int MAX_RETRIES = 5;
	private static final long RETRY_DELAY = 30 * 1000;
	private static final long PROGRESS_INTERVAL = 500;

	final long id;
	private final DownloadRecord record;
	private final ContentResolver resolver;
	private final Uri row;

	DownloadWorker(DownloadRecord record) {
		super("Download " + record.id);
		this.id = record.id;
		this.record = record;
		this.resolver = record.context.getContentResolver();
		this.row = DownloadsContract.rowUri(record.id);
	}

	/** Why the transfer ended before the last byte. */
	private static class StopRequest extends Exception {
		final int status;

		StopRequest(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		ContentValues values = new ContentValues();
		try {
			transfer(values);
			values.put(DownloadsContract.COLUMN_STATUS, DownloadsContract.STATUS_SUCCESS);
		} catch (StopRequest stop) {
			Log.w("DownloadManager", "download " + id + " stopped: " + stop.getMessage());
			values.put(DownloadsContract.COLUMN_STATUS, stop.status);
		} catch (IOException e) {
			// a dropped connection: try again later, with the bytes written so far kept
			if (record.numFailed + 1 < MAX_RETRIES) {
				values.put(DownloadsContract.COLUMN_STATUS, DownloadsContract.STATUS_WAITING_TO_RETRY);
				values.put(DownloadsContract.COLUMN_RETRY_AFTER, RETRY_DELAY * (record.numFailed + 1));
			} else {
				values.put(DownloadsContract.COLUMN_STATUS, DownloadsContract.STATUS_TOO_MANY_RETRIES);
			}
			values.put(DownloadsContract.COLUMN_FAILED_CONNECTIONS, record.numFailed + 1);
		} catch (RuntimeException e) {
			Log.e("DownloadManager", "download " + id + " failed", e);
			values.put(DownloadsContract.COLUMN_STATUS, DownloadsContract.STATUS_UNKNOWN_ERROR);
		}
		// a deleted download leaves nothing to update
		if (!isInterrupted() && rowControl() != null) {
			values.put(DownloadsContract.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
			resolver.update(row, values, null, null);
		}
		// only now, with the row no longer running, may the service start another transfer
		record.hasActiveThread = false;
		ServiceClock.finished(this);
	}

	private void transfer(ContentValues values) throws StopRequest, IOException {
		File file = new File(record.filePath);
		File dir = file.getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			throw new StopRequest(DownloadsContract.STATUS_FILE_ERROR, "can't create " + dir);
		}
		long have = file.isFile() ? file.length() : 0;
		HttpURLConnection connection = (HttpURLConnection) new URL(record.uri).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		if (have > 0) {
			connection.setRequestProperty("Range", "bytes=" + have + "-");
		}
		try {
			int code = connection.getResponseCode();
			long length = connection.getContentLength();
			long total;
			if (code == HttpURLConnection.HTTP_PARTIAL) {
				total = length < 0 ? -1 : have + length;
			} else if (code == HttpURLConnection.HTTP_OK) {
				// the server sends the whole file again
				have = 0;
				total = length;
			} else {
				throw new StopRequest(code >= 400 && code < 600 ? code
						: DownloadsContract.STATUS_UNKNOWN_ERROR, "HTTP " + code);
			}
			if (total > 0 && dir != null && dir.getUsableSpace() < total - have) {
				throw new StopRequest(DownloadsContract.STATUS_INSUFFICIENT_SPACE_ERROR, "no space for "
						+ total + " bytes");
			}
			values.put(DownloadsContract.COLUMN_TOTAL_BYTES, total);
			String type = connection.getContentType();
			if (type != null) {
				values.put(DownloadsContract.COLUMN_MIME_TYPE, type.split(";")[0].trim());
			}
			resolver.update(row, values, null, null);
			copy(connection.getInputStream(), file, have, values);
			if (total == -1) {
				values.put(DownloadsContract.COLUMN_TOTAL_BYTES, file.length());
			}
		} finally {
			connection.disconnect();
		}
	}

	private void copy(InputStream in, File file, long have, ContentValues values) throws StopRequest,
			IOException {
		FileOutputStream out = new FileOutputStream(file, have > 0);
		byte[] buffer = new byte[8192];
		long written = have;
		long lastUpdate = System.currentTimeMillis();
		try {
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				written += len;
				long now = System.currentTimeMillis();
				if (now - lastUpdate >= PROGRESS_INTERVAL) {
					lastUpdate = now;
					checkStop(written);
					ContentValues progress = new ContentValues();
					progress.put(DownloadsContract.COLUMN_CURRENT_BYTES, written);
					resolver.update(row, progress, null, null);
				}
			}
			checkStop(written);
		} finally {
			values.put(DownloadsContract.COLUMN_CURRENT_BYTES, written);
			out.close();
			in.close();
		}
	}

	/** Ends the transfer when the row was deleted (ServiceClock.cancel) or paused. */
	private void checkStop(long written) throws StopRequest {
		if (isInterrupted()) {
			throw new StopRequest(DownloadsContract.STATUS_CANCELED, "deleted");
		}
		Integer control = rowControl();
		if (control == null) {
			throw new StopRequest(DownloadsContract.STATUS_CANCELED, "deleted");
		}
		if (control == DownloadsContract.CONTROL_PAUSED) {
			throw new StopRequest(DownloadsContract.STATUS_PAUSED_BY_APP, "paused at " + written);
		}
	}

	/** The row's control value, or null once the row is gone. */
	private Integer rowControl() {
		Cursor cursor = resolver.query(row, new String[] { DownloadsContract.COLUMN_CONTROL }, null,
				null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : null;
		} finally {
			cursor.close();
		}
	}
}
