package evtenia.net.mobile.chinaunicom.utils;

/**
 * 表情：四页，每页图标faceIdsN与插入内容的img标签faceDescsN一一对应，faceKeysN为其在
 * /sns/web_editor/sysimage/emot/ 下的文件名。图标暂用系统图标代替。
 */
public class FaceResources {

	private static final String EMOT_PATH = "/sns/web_editor/sysimage/emot/";

	public static final int[] faceIds1 = {
			android.R.drawable.presence_online,
			android.R.drawable.presence_away,
			android.R.drawable.presence_busy,
			android.R.drawable.presence_offline,
			android.R.drawable.presence_invisible };
	public static final String[] faceKeys1 = { "e01.gif", "e02.gif", "e03.gif", "e04.gif", "e05.gif" };
	public static final String[] faceDescs1 = tags(faceKeys1);

	public static final int[] faceIds2 = {
			android.R.drawable.star_big_on,
			android.R.drawable.star_big_off,
			android.R.drawable.btn_star_big_on,
			android.R.drawable.ic_dialog_info,
			android.R.drawable.ic_dialog_alert };
	public static final String[] faceKeys2 = { "e06.gif", "e07.gif", "e08.gif", "e09.gif", "e10.gif" };
	public static final String[] faceDescs2 = tags(faceKeys2);

	public static final int[] faceIds3 = {
			android.R.drawable.ic_menu_camera,
			android.R.drawable.ic_menu_call,
			android.R.drawable.ic_menu_compass,
			android.R.drawable.ic_menu_gallery,
			android.R.drawable.ic_menu_help };
	public static final String[] faceKeys3 = { "e11.gif", "e12.gif", "e13.gif", "e14.gif", "e15.gif" };
	public static final String[] faceDescs3 = tags(faceKeys3);

	public static final int[] faceIds4 = {
			android.R.drawable.ic_media_play,
			android.R.drawable.ic_media_pause,
			android.R.drawable.ic_lock_idle_alarm,
			android.R.drawable.ic_dialog_email,
			android.R.drawable.ic_dialog_map };
	public static final String[] faceKeys4 = { "e16.gif", "e17.gif", "e18.gif", "e19.gif", "e20.gif" };
	public static final String[] faceDescs4 = tags(faceKeys4);

	private static String[] tags(String[] keys) {
		String[] tags = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			tags[i] = "<img src=\"" + EMOT_PATH + keys[i] + "\" />";
		}
		return tags;
	}
}
