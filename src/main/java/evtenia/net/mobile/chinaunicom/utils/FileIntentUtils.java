package evtenia.net.mobile.chinaunicom.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 打开各类文档、视频文件的Intent
 */
public class FileIntentUtils {

	private static Intent viewIntent(Uri uri, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, type);
		return intent;
	}

	private static Intent viewFileIntent(String path, String type) {
		return viewIntent(Uri.fromFile(new File(path)), type);
	}

	public static Intent getPdfFileIntent(String path) {
		return viewFileIntent(path, "application/pdf");
	}

	public static Intent getWordFileIntent(String path) {
		return viewFileIntent(path, "application/msword");
	}

	public static Intent getExcelFileIntent(String path) {
		return viewFileIntent(path, "application/vnd.ms-excel");
	}

	public static Intent getPptFileIntent(String path) {
		return viewFileIntent(path, "application/vnd.ms-powerpoint");
	}

	public static Intent getChmFileIntent(String path) {
		return viewFileIntent(path, "application/x-chm");
	}

	/**
	 * @param isUri true时path按URI解析，否则按本地文件路径
	 */
	public static Intent getTextFileIntent(String path, boolean isUri) {
		Uri uri = isUri ? Uri.parse(path) : Uri.fromFile(new File(path));
		return viewIntent(uri, "text/plain");
	}

	public static Intent getVideoFileIntent(String path) {
		Intent intent = viewFileIntent(path, "video/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
}
