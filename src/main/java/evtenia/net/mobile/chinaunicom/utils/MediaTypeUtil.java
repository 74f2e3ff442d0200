/*
 * Maps a file extension to one of the media categories "audio", "video" or "photo", using a fixed
 * table filled once in the static block.
 */
package evtenia.net.mobile.chinaunicom.utils;

import java.util.HashMap;
import java.util.Map;

public class MediaTypeUtil {

	private static Map<String, String> extensionTypes = new HashMap<String, String>();

	static {
		extensionTypes.put("mp3", "audio");
		extensionTypes.put("mid", "audio");
		extensionTypes.put("midi", "audio");
		extensionTypes.put("asf", "audio");
		extensionTypes.put("wm", "audio");
		extensionTypes.put("wma", "audio");
		extensionTypes.put("wmd", "audio");
		extensionTypes.put("amr", "audio");
		extensionTypes.put("wav", "audio");
		extensionTypes.put("3gpp", "audio");
		extensionTypes.put("mod", "audio");
		extensionTypes.put("mpc", "audio");

		extensionTypes.put("fla", "video");
		extensionTypes.put("flv", "video");
		extensionTypes.put("wav", "video");
		extensionTypes.put("wmv", "video");
		extensionTypes.put("avi", "video");
		extensionTypes.put("rm", "video");
		extensionTypes.put("rmvb", "video");
		extensionTypes.put("3gp", "video");
		extensionTypes.put("mp4", "video");
		extensionTypes.put("mov", "video");
		extensionTypes.put("swf", "video");
		// The "null" key holds the default that getMediaType uses for a null extension. The
		// literal extension "null" also resolves to it.
		extensionTypes.put("null", "video");

		extensionTypes.put("jpg", "photo");
		extensionTypes.put("jpeg", "photo");
		extensionTypes.put("png", "photo");
		extensionTypes.put("bmp", "photo");
		extensionTypes.put("gif", "photo");
	}

	/**
	 * @param extension
	 *            不带"."的资源后缀名
	 */
	public static String getMediaType(String extension) {
		// The "video" fallback applies only to a null extension. Any other extension is looked up
		// after lower-casing, so "MP3" gives "audio" and an extension missing from the table gives
		// null.
		String extensionType = extensionTypes.get("null"); // 默认为video
		if (null != extension) {
			extensionType = extensionTypes.get(extension.toLowerCase());
		}

		return extensionType;
	}
}
