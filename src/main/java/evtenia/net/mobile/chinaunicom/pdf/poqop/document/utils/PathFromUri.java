/*
 * Turns a Uri into a filesystem path: a file Uri gives its path directly, and any other Uri is
 * looked up in the MediaStore data column through the content resolver.
 */
package evtenia.net.mobile.chinaunicom.pdf.poqop.document.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;

public class PathFromUri {
	public static String retrieve(ContentResolver resolver, Uri uri) {
		String path = null;

		if (uri.getScheme().equals("file"))
			path = uri.getPath();
		else {
			Cursor cursor = resolver.query(uri,
					new String[] { MediaColumns.DATA }, null, null, null);
			// Only the first row is read; an empty result throws a RuntimeException naming the
			// Uri.
			if (cursor.moveToFirst())
				path = cursor.getString(0);
			else
				throw new RuntimeException("Can't retrieve path from uri: "
						+ uri.toString());
		}

		return path;
	}
}
