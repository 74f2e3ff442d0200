package evtenia.net.mobile.chinaunicom.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选图、缩略图、压缩图片
 */
public class ImageUtils {

	/**
	 * file:// 形式的Uri直接取路径，其他返回null
	 */
	public static String getPathFromUri(Uri uri) {
		if (uri != null && "file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * 通过媒体库查询Uri对应的文件路径
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 媒体库中按文件名查找图片的缩略图，找不到时返回null
	 */
	public static Bitmap getThumbnail(Context context, String fileName, int kind) {
		long id = -1;
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[] { fileName }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				id = cursor.getLong(0);
			}
			cursor.close();
		}
		if (id == -1) {
			return null;
		}
		return ThumbnailUtil.getThumbnail(context.getContentResolver(), id, kind, null);
	}

	private static int sampleSize(BitmapFactory.Options bounds, int reqWidth, int reqHeight) {
		int sample = 1;
		while (bounds.outWidth / (sample * 2) >= reqWidth
				&& bounds.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * 按不小于reqWidth x reqHeight的最大缩小比例解码
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 长边缩到maxSize以内，按quality存为JPEG
	 */
	public static void compressImage(Context context, String srcPath, String destPath,
			int maxSize, int quality) throws IOException {
		Bitmap bitmap = decodeSampledBitmap(srcPath, maxSize, maxSize);
		if (bitmap == null) {
			throw new IOException("cannot decode " + srcPath);
		}
		int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longSide > maxSize) {
			bitmap = scaleBitmap(bitmap, bitmap.getWidth() * maxSize / longSide,
					bitmap.getHeight() * maxSize / longSide);
		}
		FileOutputStream out = new FileOutputStream(destPath);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
