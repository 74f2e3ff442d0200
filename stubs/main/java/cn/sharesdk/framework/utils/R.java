// Stand-in for ShareSDK's resource utility R: the folder where shared images are cached.
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {

	private R() {
	}

	/**
	 * The app's ShareSDK cache folder, or a sub-folder of it named by category, created if missing;
	 * the path ends with a separator.
	 */
	public static String getCachePath(Context context, String category) {
		File dir = new File(context.getCacheDir(), category == null ? "ShareSDK" : "ShareSDK/" + category);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
