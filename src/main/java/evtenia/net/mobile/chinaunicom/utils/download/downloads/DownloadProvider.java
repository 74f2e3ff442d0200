package evtenia.net.mobile.chinaunicom.utils.download.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The downloads table (downloads.db), at DownloadsContract.CONTENT_URI for all rows and
 * CONTENT_URI/id for one. Writes notify CONTENT_URI's observers. A new download, one paused or
 * resumed, and a provider starting with unfinished downloads in the table wake the download
 * service, so downloads carry on after the app restarts.
 */
public class DownloadProvider extends ContentProvider {
	private static final String TABLE = "downloads";
	private static final int ALL = 1;
	private static final int ONE = 2;
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		matcher.addURI(DownloadsContract.AUTHORITY, "my_downloads", ALL);
		matcher.addURI(DownloadsContract.AUTHORITY, "my_downloads/#", ONE);
	}

	private SQLiteOpenHelper helper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, "downloads.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + "(" + DownloadsContract.COLUMN_ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + DownloadsContract.COLUMN_URI + " TEXT, "
					+ DownloadsContract.COLUMN_DATA + " TEXT, " + DownloadsContract.COLUMN_MIME_TYPE + " TEXT, "
					+ DownloadsContract.COLUMN_DESTINATION + " INTEGER NOT NULL DEFAULT 0, "
					+ DownloadsContract.COLUMN_VISIBILITY + " INTEGER NOT NULL DEFAULT 0, "
					+ DownloadsContract.COLUMN_CONTROL + " INTEGER NOT NULL DEFAULT 0, "
					+ DownloadsContract.COLUMN_STATUS + " INTEGER NOT NULL DEFAULT "
					+ DownloadsContract.STATUS_PENDING + ", "
					+ DownloadsContract.COLUMN_FAILED_CONNECTIONS + " INTEGER NOT NULL DEFAULT 0, "
					+ DownloadsContract.COLUMN_RETRY_AFTER + " INTEGER NOT NULL DEFAULT 0, "
					+ DownloadsContract.COLUMN_LAST_MODIFICATION + " INTEGER NOT NULL DEFAULT 0, "
					+ DownloadsContract.COLUMN_TOTAL_BYTES + " INTEGER NOT NULL DEFAULT -1, "
					+ DownloadsContract.COLUMN_CURRENT_BYTES + " INTEGER NOT NULL DEFAULT 0, "
					+ DownloadsContract.COLUMN_TITLE + " TEXT, " + DownloadsContract.COLUMN_DESCRIPTION + " TEXT, "
					+ DownloadsContract.COLUMN_MEDIA_SCANNED + " INTEGER NOT NULL DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT count(*) FROM " + TABLE + " WHERE "
				+ DownloadsContract.COLUMN_STATUS + "<? AND " + DownloadsContract.COLUMN_CONTROL + "=?",
				new String[] { String.valueOf(DownloadsContract.STATUS_SUCCESS),
						String.valueOf(DownloadsContract.CONTROL_RUN) });
		boolean unfinished = cursor.moveToFirst() && cursor.getInt(0) > 0;
		cursor.close();
		if (unfinished) {
			wakeService();
		}
		return true;
	}

	private void wakeService() {
		getContext().startService(new Intent(getContext(), DownloadService.class));
	}

	/** The selection limited to the row the uri names, when it names one. */
	private static String where(Uri uri, String selection) {
		switch (matcher.match(uri)) {
		case ALL:
			return selection;
		case ONE:
			String row = DownloadsContract.COLUMN_ID + "=?";
			return selection == null ? row : row + " AND (" + selection + ")";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/** The selection's arguments, after the row's id when the uri names one. */
	private static String[] args(Uri uri, String[] selectionArgs) {
		if (matcher.match(uri) != ONE) {
			return selectionArgs;
		}
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[count + 1];
		args[0] = String.valueOf(ContentUris.parseId(uri));
		if (count > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, count);
		}
		return args;
	}

	private void notifyChange() {
		getContext().getContentResolver().notifyChange(DownloadsContract.CONTENT_URI, null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
				args(uri, selectionArgs), null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), DownloadsContract.CONTENT_URI);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return matcher.match(uri) == ONE ? "vnd.android.cursor.item/download"
				: "vnd.android.cursor.dir/download";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (matcher.match(uri) != ALL) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		ContentValues row = new ContentValues(values);
		row.put(DownloadsContract.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
		long id = helper.getWritableDatabase().insert(TABLE, null, row);
		if (id == -1) {
			return null;
		}
		notifyChange();
		wakeService();
		return DownloadsContract.rowUri(id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(TABLE, values, where(uri, selection),
				args(uri, selectionArgs));
		if (count > 0) {
			notifyChange();
			if (values.containsKey(DownloadsContract.COLUMN_CONTROL)) {
				wakeService();
			}
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(TABLE, where(uri, selection), args(uri, selectionArgs));
		if (count > 0) {
			notifyChange();
		}
		return count;
	}
}
