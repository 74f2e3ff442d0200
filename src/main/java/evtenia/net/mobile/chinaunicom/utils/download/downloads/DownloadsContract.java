package evtenia.net.mobile.chinaunicom.utils.download.downloads;

import android.content.ContentUris;
import android.net.Uri;

/**
 * The downloads table that DownloadProvider keeps: its address, columns and status codes. Status
 * codes below 200 are downloads still to finish, 2xx success, 4xx and 5xx failures (HTTP error
 * codes are kept as they came).
 */
public final class DownloadsContract {
	public static final String AUTHORITY = "evtenia.net.mobile.chinaunicom.downloads";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_URI = "uri";
	/** Absolute path of the file the download writes. */
	public static final String COLUMN_DATA = "_data";
	public static final String COLUMN_MIME_TYPE = "mimetype";
	public static final String COLUMN_DESTINATION = "destination";
	public static final String COLUMN_VISIBILITY = "visibility";
	public static final String COLUMN_CONTROL = "control";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_FAILED_CONNECTIONS = "numfailed";
	public static final String COLUMN_RETRY_AFTER = "retry_after";
	public static final String COLUMN_LAST_MODIFICATION = "lastmod";
	public static final String COLUMN_TOTAL_BYTES = "total_bytes";
	public static final String COLUMN_CURRENT_BYTES = "current_bytes";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_DESCRIPTION = "description";
	public static final String COLUMN_MEDIA_SCANNED = "scanned";

	/** The file goes to a path the caller chose. */
	public static final int DESTINATION_FILE_URI = 4;

	public static final int CONTROL_RUN = 0;
	public static final int CONTROL_PAUSED = 1;

	public static final int VISIBILITY_VISIBLE = 0;
	public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;
	public static final int VISIBILITY_HIDDEN = 2;

	public static final int STATUS_PENDING = 190;
	public static final int STATUS_RUNNING = 192;
	public static final int STATUS_PAUSED_BY_APP = 193;
	public static final int STATUS_WAITING_TO_RETRY = 194;
	public static final int STATUS_SUCCESS = 200;
	public static final int STATUS_CANCELED = 490;
	public static final int STATUS_UNKNOWN_ERROR = 491;
	public static final int STATUS_FILE_ERROR = 492;
	public static final int STATUS_HTTP_DATA_ERROR = 495;
	public static final int STATUS_TOO_MANY_RETRIES = 497;
	public static final int STATUS_INSUFFICIENT_SPACE_ERROR = 498;

	private DownloadsContract() {
	}

	/** The address of one download's row. */
	public static Uri rowUri(long id) {
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	public static boolean isStatusSuccess(int status) {
		return status >= 200 && status < 300;
	}

	public static boolean isStatusError(int status) {
		return status >= 400 && status < 600;
	}

	public static boolean isStatusCompleted(int status) {
		return isStatusSuccess(status) || isStatusError(status);
	}
}
