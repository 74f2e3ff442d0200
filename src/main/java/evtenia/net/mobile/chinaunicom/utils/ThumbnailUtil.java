/*
 * Passes thumbnail requests straight to MediaStore.Images.Thumbnails.getThumbnail for the image
 * with the given row id.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

public class ThumbnailUtil {
	
	/**
	 * kind is one of MediaStore's thumbnail kinds, such as MINI_KIND or MICRO_KIND, and the
	 * returned bitmap may be null.
	 */
	public static Bitmap getThumbnail(ContentResolver cr, long origId,
			int kind, BitmapFactory.Options options) {
		return MediaStore.Images.Thumbnails.getThumbnail(cr, origId, kind, options);
	}
}
