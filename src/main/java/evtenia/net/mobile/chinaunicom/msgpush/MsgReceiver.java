/*
 * Sticky background service that receives push messages over XMPP and turns each one into a
 * broadcast, a badge count and a status-bar notification. A start intent with flag 1 supplies the
 * user id, password and token, connects through XmppConnectionManager, starts PushLoginTask and
 * registers IncomingMessageListener; any other start intent only stores the sound setting.
 * onMessageReceived relies on the preferences and nm set up in onCreate.
 */
package evtenia.net.mobile.chinaunicom.msgpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.IBinder;

import java.util.HashMap;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.json.JSONTokener;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage.MessageDetailWebActivity;
import evtenia.net.mobile.chinaunicom.database.UserDao;
import evtenia.net.mobile.chinaunicom.utils.BadgeNotifier;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;

public class MsgReceiver extends Service {
	PacketCollector collector = null;
	SoundPool soundPool;
	HashMap<Integer, Integer> soundIds;
	private long userId;
	private Context context;
	private UserDao pushHelper;
	private SharedPreferences preferences = null;
	private NotificationManager nm;
	private String password = "";
	private String token = "";

	private void showNotification(int icon, String id, String title,
			String message, Class<?> clazz) {
		Intent i = new Intent(this, clazz);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("type", 2);
		// id must be a decimal number, or Long.valueOf throws NumberFormatException, which
		// onMessageReceived catches after the broadcast and badge update have already run.
		i.putExtra("id", Long.valueOf(id));
		i.putExtra("isMsgPush", true);
		String data = System.currentTimeMillis() + "";
		// A unique action makes each PendingIntent distinct, because Android ignores extras when
		// matching intents; with request code 0 and no flags, a repeated action would reuse the
		// earlier PendingIntent with its old id.
		i.setAction(data);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, 0);
		Notification notification = new Notification();
		notification.icon = icon;
		notification.tickerText = title;
		// 设置铃声
		String msgSound = preferences.getString("messagesound", "");
		LogUtil.logDebug("messagesound--------------------->" + msgSound);
		// Sound is added only when the stored setting is exactly "1"; an empty or missing value
		// gets no default sound.
		if (msgSound.equals("1")) {
			notification.defaults = Notification.DEFAULT_SOUND;
		}
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(this, title, message, pendingIntent);
		// Notification id 0 is shared, so each new message replaces the previous notification.
		nm.notify(0, notification);
	}

	PacketListener packetListener = new IncomingMessageListener(this);

	final void onMessageReceived(String subject) {
		JSONTokener jsonParser = new JSONTokener(subject);

		try {
			// A subject that is not a JSON object, or lacks id, title or intro, throws before any
			// side effect and is swallowed by the catch.
			JSONObject resp = (JSONObject) jsonParser.nextValue();
			String id = resp.getString("id");
			String title = resp.getString("title");
			String intro = resp.getString("intro");
			sendBroadcast(new Intent("evtenia.net.mobile.chinaunicom.msgpush.MsgReceiver"));
			updateMsgCount();
			showNotification(R.drawable.logo, id, title, intro,
					MessageDetailWebActivity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void connectToServer() {
		LogUtil.logDebug("initSysTemMsgManager");
		initSound();
		XmppConnectionManager.getInstance(MsgReceiver.this).init();

		final XMPPConnection connection = XmppConnectionManager.getInstance(
				MsgReceiver.this).getConnection();
		// The task gets userId, password and token in that order; the login runs in the
		// background, so the listener below is registered before it finishes.
		new PushLoginTask(MsgReceiver.this).execute(new String[] {
				String.valueOf(userId), password, token });
		connection.addPacketListener(packetListener, new MessageTypeFilter(
				Message.Type.normal));
	}

	private void updateMsgCount() {
		int unicomMsgCountAP = preferences.getInt("unicomMsgCountAP", 0);
		// Example: a stored count of 3 becomes 4, is shown on the badge and is saved back.
		unicomMsgCountAP =unicomMsgCountAP + 1;
		
		BadgeNotifier.setBadgeCount(getApplicationContext(), unicomMsgCountAP);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("unicomMsgCountAP", unicomMsgCountAP);
		edit.commit();
		LogUtil.logDebug("msgCount::" + unicomMsgCountAP);
	}

	public void initSound() {
		// Allows up to 4 simultaneous streams on the music channel; soundIds starts empty.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap<Integer, Integer>();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		LogUtil.logDebug("MsgReceiver onCreate");
		context = this;
		Notification notification = new Notification();
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
		nm = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);
		pushHelper = new UserDao(context);
		// MODE_MULTI_PROCESS makes changes written to the "data" file by another process visible
		// here.
		preferences =  getSharedPreferences("data", MODE_MULTI_PROCESS);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		LogUtil.logDebug("MsgReceiver onDestroy");
        // The listener is removed first; the service then restarts itself with a plain intent,
        // which takes the else branch below and does not reconnect.
        XmppConnectionManager.getInstance(this).getConnection().removePacketListener(packetListener);
		super.onDestroy();
		Intent intent = new Intent(this, MsgReceiver.class);
		startService(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogUtil.logDebug("MsgReceiver onStart");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logDebug("MsgReceiver onStartCommand");
		// START_STICKY lets the system restart the service with a null intent, which does nothing
		// here.
		if (null != intent) {
			if (intent.getIntExtra("flag", 0) == 1) {
				this.userId = intent.getLongExtra("userId", 0);
				this.password = intent.getStringExtra("password");
				this.token = intent.getStringExtra("token");
				LogUtil.logDebug("userId::" + userId);
				connectToServer();
			} else {
				String messagesound = intent.getStringExtra("messagesound");
				if(messagesound != null){
					SharedPreferences.Editor edit = preferences.edit();
					edit.putString("messagesound", messagesound);
					edit.commit();
				}
			}
		}

		return Service.START_STICKY;
	}
}
