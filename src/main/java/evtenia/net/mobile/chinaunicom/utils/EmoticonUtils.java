/*
 * Looks up the drawable resource id for an emoticon image path by comparing the path against each
 * emoticon text prefixed with the editor's emoticon directory.
 */
package evtenia.net.mobile.chinaunicom.utils;

public class EmoticonUtils {

	// 图片的正则表达匹配格式
	public static String IMG_TAG_PATTERN = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";

	/**
	 * 根据表情图片路径查找对应的资源id，找不到时返回0
	 */
	public static int emoticonResId(String emoticon, String[] emoticonTexts,
			int[] emoticonRess) {
		String s1 = emoticon;
		int result = 0;
		for (int i = 0; i < emoticonTexts.length; i++) {
			if (("/sns/web_editor/sysimage/emot/" + emoticonTexts[i])
					.equals(s1)) {
				// The texts and resource ids are parallel arrays, so index i of one pairs with
				// index i of the other. An unmatched path keeps the initial 0.
				result = emoticonRess[i];
				break;
			}
		}
		return result;
	};
}
