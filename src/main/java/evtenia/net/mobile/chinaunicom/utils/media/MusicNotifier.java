package evtenia.net.mobile.chinaunicom.utils.media;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import evtenia.net.mobile.chinaunicom.R;

/**
 * 音频播放时在通知栏显示正在播放的章节，停止播放时撤销
 */
public class MusicNotifier {

	private static final int NOTIFICATION_ID = 200;
	private static NotificationManager manager;

	@SuppressWarnings("deprecation")
	public static void showNotification(Context context, String ticker, String title, String text) {
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.logo).setTicker(ticker).setContentTitle(title)
				.setContentText(text).setOngoing(true).setWhen(System.currentTimeMillis());
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	public static void cancelNotification() {
		if (manager != null) {
			manager.cancel(NOTIFICATION_ID);
		}
	}
}
