package evtenia.net.mobile.chinaunicom.utils.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import evtenia.net.mobile.chinaunicom.utils.download.downloads.DownloadsContract;

/**
 * The app's side of the download service: adds downloads to the downloads table, pauses, resumes
 * and deletes them, and reads their progress. query() answers with the columns _id, status,
 * total_size and bytes_so_far, status being one of the STATUS_ values below.
 */
public class DownloadRecords {
	public static final int STATUS_PENDING = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_PAUSED = 4;
	public static final int STATUS_SUCCESSFUL = 8;
	public static final int STATUS_FAILED = 16;

	private static final String[] COLUMNS = { "_id", "status", "total_size", "bytes_so_far" };

	private final ContentResolver resolver;

	public DownloadRecords(ContentResolver resolver, String packageName) {
		this.resolver = resolver;
	}

	/** One file to download and where to put it. */
	public static class DownloadRequest {
		private final Uri uri;
		private File destination;
		private String title;
		private String description;

		public DownloadRequest(Uri uri) {
			this.uri = uri;
		}

		/** The file goes to fileName in dir on the external storage, e.g. "/App/download/". */
		public DownloadRequest setDestination(Context context, String dir, String fileName) {
			destination = new File(new File(Environment.getExternalStorageDirectory(), dir), fileName);
			return this;
		}

		public DownloadRequest setTitle(String title) {
			this.title = title;
			return this;
		}

		public DownloadRequest setDescription(String description) {
			this.description = description;
			return this;
		}
	}

	/** Which downloads query() returns. */
	public static class DownloadQuery {
		private boolean activeOnly;
		private boolean completedOnly;

		/** Only downloads not finished yet: pending, running or paused. */
		public DownloadQuery filterActive(boolean activeOnly) {
			this.activeOnly = activeOnly;
			return this;
		}

		/** Only finished downloads, succeeded or failed. */
		public DownloadQuery setOnlyCompleted(boolean completedOnly) {
			this.completedOnly = completedOnly;
			return this;
		}

		String selection() {
			if (activeOnly) {
				return DownloadsContract.COLUMN_STATUS + "<200";
			}
			if (completedOnly) {
				return DownloadsContract.COLUMN_STATUS + ">=200";
			}
			return null;
		}
	}

	/** Adds the download and returns its id. */
	public long enqueue(DownloadRequest request) {
		ContentValues values = new ContentValues();
		values.put(DownloadsContract.COLUMN_URI, request.uri.toString());
		values.put(DownloadsContract.COLUMN_DATA, request.destination.getAbsolutePath());
		values.put(DownloadsContract.COLUMN_DESTINATION, DownloadsContract.DESTINATION_FILE_URI);
		values.put(DownloadsContract.COLUMN_TITLE, request.title != null ? request.title
				: request.destination.getName());
		values.put(DownloadsContract.COLUMN_DESCRIPTION, request.description);
		values.put(DownloadsContract.COLUMN_STATUS, DownloadsContract.STATUS_PENDING);
		Uri row = resolver.insert(DownloadsContract.CONTENT_URI, values);
		return ContentUris.parseId(row);
	}

	public Cursor query(DownloadQuery query) {
		MatrixCursor result = new MatrixCursor(COLUMNS);
		Cursor cursor = resolver.query(DownloadsContract.CONTENT_URI, new String[] {
				DownloadsContract.COLUMN_ID, DownloadsContract.COLUMN_STATUS,
				DownloadsContract.COLUMN_TOTAL_BYTES, DownloadsContract.COLUMN_CURRENT_BYTES },
				query.selection(), null, DownloadsContract.COLUMN_ID);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				result.addRow(new Object[] { cursor.getLong(0), publicStatus(cursor.getInt(1)),
						cursor.getLong(2), cursor.getLong(3) });
			}
			cursor.close();
		}
		return result;
	}

	static int publicStatus(int status) {
		if (DownloadsContract.isStatusSuccess(status)) {
			return STATUS_SUCCESSFUL;
		}
		if (DownloadsContract.isStatusError(status)) {
			return STATUS_FAILED;
		}
		switch (status) {
		case DownloadsContract.STATUS_PENDING:
			return STATUS_PENDING;
		case DownloadsContract.STATUS_RUNNING:
			return STATUS_RUNNING;
		default:
			return STATUS_PAUSED;
		}
	}

	/** Stops the transfer; the bytes downloaded so far are kept for resume(). */
	public void pause(long... ids) {
		ContentValues values = new ContentValues();
		values.put(DownloadsContract.COLUMN_CONTROL, DownloadsContract.CONTROL_PAUSED);
		values.put(DownloadsContract.COLUMN_STATUS, DownloadsContract.STATUS_PAUSED_BY_APP);
		for (long id : ids) {
			resolver.update(DownloadsContract.rowUri(id), values,
					DownloadsContract.COLUMN_STATUS + "<200", null);
		}
	}

	public void resume(long... ids) {
		ContentValues values = new ContentValues();
		values.put(DownloadsContract.COLUMN_CONTROL, DownloadsContract.CONTROL_RUN);
		values.put(DownloadsContract.COLUMN_STATUS, DownloadsContract.STATUS_PENDING);
		for (long id : ids) {
			resolver.update(DownloadsContract.rowUri(id), values,
					DownloadsContract.COLUMN_STATUS + "<200", null);
		}
	}

	/** Removes the downloads and their files; returns how many were removed. */
	public int delete(long... ids) {
		int count = 0;
		for (long id : ids) {
			Uri row = DownloadsContract.rowUri(id);
			Cursor cursor = resolver.query(row, new String[] { DownloadsContract.COLUMN_DATA }, null,
					null, null);
			String path = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
			count += resolver.delete(row, null, null);
			if (path != null) {
				new File(path).delete();
			}
		}
		return count;
	}
}
