package evtenia.net.mobile.chinaunicom.utils.download.downloads;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Hands a finished audio, video or image download to the media store, once.
 */
class MediaStoreUpdater {

	static void update(ContentResolver resolver, long id, String filePath, String mimeType) {
		try {
			ContentValues file = new ContentValues();
			file.put(MediaStore.MediaColumns.DATA, filePath);
			file.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
			resolver.insert(MediaStore.Files.getContentUri("external"), file);
		} catch (Exception e) {
			// the media store may refuse a file outside its folders; the download stays as it is
			Log.w("DownloadManager", "media store refused " + filePath + ": " + e);
		}
		ContentValues scanned = new ContentValues();
		scanned.put(DownloadsContract.COLUMN_MEDIA_SCANNED, 1);
		resolver.update(DownloadsContract.rowUri(id), scanned, null, null);
	}
}
