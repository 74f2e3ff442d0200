package evtenia.net.mobile.chinaunicom.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.media.LrcParser;
import evtenia.net.mobile.chinaunicom.media.Mp3Info;
import evtenia.net.mobile.chinaunicom.server.LocalProxyServer;
import evtenia.net.mobile.chinaunicom.server.ProxyRegistry;
import evtenia.net.mobile.chinaunicom.utils.FileUtils;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.utils.media.LrcFetcher;
import evtenia.net.mobile.chinaunicom.utils.media.MusicNotifier;
import evtenia.net.mobile.chinaunicom.utils.proxy.ProxyServer;

public class Mp3Service extends Service {
	
	private Uri mediaUri;
	/**
	 * Track from the last play command; NetworkChangeReceiver and LrcLoadTask use it to re-prepare
	 * and to load lyrics.
	 */
	static Mp3Info currentInfo = null;
	/**
	 * Static player shared with BufferingListener; it is null after releasePlayer or
	 * releaseService until the next prepare creates one.
	 */
	static MediaPlayer mediaPlayer = null;
	private String mp3Path;
	private String lrcPath;
	private static LrcParser lrcResult = null;
	/**
	 * Lyric lines keyed by timestamp in milliseconds; lrcTimes lists the timestamps that
	 * locateLrcLine searches by position and advanceLrc steps through.
	 */
	private static LinkedHashMap<Long, String> lrcLines = null;
	private static ArrayList<Long> lrcTimes = null;
	static String lrcText = null;
	/**
	 * loadLrc sets this only when both lyric collections are non-empty; ProgressUpdater and seekTo
	 * skip lyric work while it is false.
	 */
	static boolean hasLrc = false;
	final Handler handler = new Handler();
	ProgressUpdater progressTask = null;
	/**
	 * Marks a pause made by PhoneCallListener, so an idle call state resumes only playback that a
	 * call interrupted.
	 */
	private static boolean pausedByCall = false;
	private static int loopMode = 0;
	/**
	 * Mode 0 enables lyric-line broadcasts, lyric repositioning on seek and the not-found notice.
	 */
	static int playMode = 0;
	/**
	 * Index of the next timestamp in lrcTimes that advanceLrc will read.
	 */
	private int lrcIndex = 0;
	/**
	 * Time in milliseconds at which ProgressUpdater next broadcasts a lyric message.
	 */
	private long nextLrcTime = 0;
	/**
	 * Position in milliseconds from the start or seek intent; BufferingListener also saves the
	 * stall position here, and resumeLrc searches lyrics by it.
	 */
	int seekPosition = 0;
	private String currentLrcLine = null;
	private String headerKey;
	private String headerValue;
	/**
	 * While this is -1, ProgressUpdater sends no position broadcast.
	 */
	int progressPosition = -1;
	private int currentPos = 0;
	private final NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();
	/**
	 * Cleared by playFromUrl; while it is false, ProgressUpdater and BufferingListener return at
	 * once.
	 */
	boolean progressEnabled;
	/**
	 * needsReconnect is set by a buffering stall and blocks seeks; bufferPaused is set when
	 * stopBuffering halts the cache buffer. NetworkChangeReceiver acts only when both are true and
	 * clears both.
	 */
	boolean needsReconnect;
	private boolean bufferPaused;
	/**
	 * Buffering server created per track by startBuffering; bufferKey holds its timestamp key.
	 */
	ProxyServer cacheBuffer;
	String bufferKey = null;
	private long rcoId;
	private long cid;
	private long trackCid;
	private Thread bufferThread;
	private LocalProxyServer proxyServer;
	/**
	 * The media callbacks are built once and attached to each player the service creates, so a new
	 * player keeps the same handlers.
	 */
	private final MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(
			this);
	private final MediaPlayer.OnPreparedListener preparedListener = new Mp3PreparedListener(
			this);
	private final MediaPlayer.OnCompletionListener completionListener = new Mp3CompletionListener(
			this);
	private final MediaPlayer.OnErrorListener errorListener = new Mp3ErrorListener(this);
	final Handler uiHandler = new Mp3PlayHandler(this);

	/**
	 * Pauses playback while a call rings or is active and resumes it when the line goes idle,
	 * telling the UI through pause-button broadcasts: 0 for paused, 1 for playing.
	 */
	class PhoneCallListener extends PhoneStateListener {
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// Resume only when a player exists, is not playing, and was paused by a call.
				if (mediaPlayer != null && mediaPlayer.isPlaying() == false
						&& pausedByCall) {
					mediaPlayer.start();
					startProgressUpdates();
					pausedByCall = false;

					broadcastPauseCmd(1);
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:
				// A player that is already paused is left alone, so this call state does not set
				// pausedByCall.
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						stopProgressUpdates();
						pausedByCall = true;
						broadcastPauseCmd(0);
					}
				}
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	/**
	 * Restarts a track that stalled while buffering once Wi-Fi or mobile data reports connected.
	 */
	class NetworkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			@SuppressWarnings("deprecation")
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI);
			@SuppressWarnings("deprecation")
			NetworkInfo mobileInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
			NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
			if (wifiState != null || mobileState != null) {
				if (NetworkInfo.State.CONNECTED == wifiState
						|| NetworkInfo.State.CONNECTED == mobileState) {
					// Clearing both flags means later connectivity broadcasts leave the track
					// alone until another stall sets them again.
					if (needsReconnect && bufferPaused) {
						needsReconnect = false;
						bufferPaused = false;
						prepareTrack(currentInfo);
						return;
					}
				}
			}
		}
	}

	// Publishes the playback position and advances the lyric line while playing.
	class ProgressUpdater implements Runnable {
		public void run() {
			// Returning without reposting ends the polling loop; startProgressUpdates must post it
			// again.
			if (mediaPlayer == null || !progressEnabled)
				return;
			long position = mediaPlayer.getCurrentPosition();
			currentPos = mediaPlayer.getCurrentPosition();
			if (progressPosition != -1)
				broadcastPosition(currentPos);
			// When playback reaches nextLrcTime, the current position is broadcast in play mode 0
			// and the next timestamp is loaded while any remain.
			if (hasLrc && position >= nextLrcTime) {
				if (playMode == 0)
					broadcastLrcMessage(position);
				if (lrcIndex < lrcTimes.size()) {
					advanceLrc();
				}
			}
			// Reposts itself every 10 ms for as long as the player exists and progress is enabled.
			handler.postDelayed(progressTask, 10);
		}
	}

	/**
	 * Starts the prepared track along one of two paths. A Uri without a host, or any path in debug
	 * mode, is played synchronously through the local proxy; a Uri with a host goes to
	 * startBuffering instead.
	 */
	private void playAudio() {
		if (!MlsApplication.debugMode) {
			if (mediaUri.getHost() == null) {
				setProxyEnabled(true);
				// With a null mp3Path nothing plays, although the proxy is enabled. Otherwise the
				// first 11 characters are dropped, and the remainder, stored back in mp3Path, is
				// appended to the proxy address.
				if (this.mp3Path != null) {
					// Serve the local file through the proxy on 127.0.0.1
					this.mp3Path = this.mp3Path.substring(11);
					try {
						// prepare() blocks until the source is ready and start() follows at once;
						// any failure is only printed.
						mediaPlayer.reset();
						mediaPlayer.setDataSource("http://127.0.0.1:"
								+ ServerConfig.cityTotal + this.mp3Path);
						mediaPlayer.prepare();
						mediaPlayer.start();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				startBuffering();
			}
		} else {
			// Debug mode skips the host check and always uses the local proxy.
			setProxyEnabled(true);
			if (this.mp3Path != null) {
				this.mp3Path = this.mp3Path.substring(11);
				try {
					mediaPlayer.reset();
					mediaPlayer.setDataSource("http://127.0.0.1:"
							+ ServerConfig.cityTotal + this.mp3Path);
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Creates a fresh buffering ProxyServer in the buffer directory and starts a BufferThread for
	 * it; mp3Path becomes the target and a millisecond timestamp the source key.
	 */
	private void startBuffering() {
		try {
			this.cacheBuffer = new ProxyServer(getBufferDir(),
					4 * 1024 * 1024, 10);
			this.cacheBuffer.setPlayerInfo(this.headerKey, this.headerValue);
			this.bufferKey = ("" + System.currentTimeMillis());
			this.cacheBuffer.sourceUrl = this.bufferKey;
			this.cacheBuffer.targetUrl = this.mp3Path;
			this.bufferThread = new BufferThread(this);
			this.bufferThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Buffer directory under the external storage root.
	 */
	private String getBufferDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/ProxyBuffer/files";
	}

	/**
	 * Registered in onCreate and unregistered in releaseService, so the two must stay paired.
	 */
	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, filter);
	}

	private void unregisterNetworkReceiver() {
		unregisterReceiver(networkReceiver);
	}

	/**
	 * Returning null means clients cannot bind and must drive the service with start intents.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static Mp3Info getCurrentInfo() {
		return currentInfo;
	}

	/**
	 * Moves the player to seekTime and, with lyrics in play mode 0, repositions the lyric cursor;
	 * without a player it only broadcasts position 0.
	 */
	private void seekTo(int seekTime) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(seekTime);
			this.currentPos = seekTime;
			// resumeLrc searches by the seekPosition field, not seekTime; onStartCommand sets that
			// field to the same value before calling here.
			if (hasLrc && playMode == 0)
				resumeLrc();
		} else {
			broadcastPosition(0);
		}
	}

	/**
	 * Selects the last lyric whose timestamp is before end. With times [0, 5000, 9000] and end
	 * 6000, i = 2 matches, so lrcIndex = 1. When end is past the last time, lrcIndex is the last
	 * index.
	 * Progress callbacks are held off during the search and reposted after 5 ms.
	 */
	private void locateLrcLine(long end) {

		handler.removeCallbacks(progressTask);
		lrcIndex = lrcTimes.size() - 1;
		// The scan starts at 1, so a position at or before the second timestamp gives index 0; the
		// only caller runs while hasLrc is set, which requires a non-empty lrcTimes.
		for (int i = 1; i < lrcTimes.size(); i++) {
			if (end <= lrcTimes.get(i).longValue()) {
				lrcIndex = (i - 1);
				break;
			}
		}

		handler.postDelayed(progressTask, 0x5);
	}

	/**
	 * Action names are plain strings such as Intent.ACTION_LRCCONTENT, not framework constants, so
	 * receivers must register for exactly the same text.
	 */
	void broadcastLrc(String lrc) {
		Intent it = new Intent();
		it.setAction("Intent.ACTION_LRCCONTENT");
		it.putExtra("lrcContent", lrc);
		sendBroadcast(it);
	}

	/**
	 * Releasing first leaves mediaPlayer null, so prepareTrack builds a new player; the
	 * notification and the lyric thread follow.
	 */
	private void playTrack(Mp3Info track) {
		releasePlayer();

		prepareTrack(track);

		MusicNotifier.showNotification(this, track.getTitle(), track.getTitle(),
				track.getArtist());

		startLrcLoader();
	}

	/**
	 * Loop mode 1 turns looping on and any other value turns it off; mediaPlayer must already
	 * exist.
	 */
	private static void applyLooping() {
		if (1 == loopMode)
			mediaPlayer.setLooping(true);
		else
			mediaPlayer.setLooping(false);
	}

	public static int getPlayMode() {
		return playMode;
	}

	void broadcastDuration(int duration) {
		Intent it = new Intent();
		it.setAction("Intent.ACTION_SEEKBAR_DURATION");
		it.putExtra("seekBarDuration", duration);
		sendBroadcast(it);
	}

	/**
	 * Called with the current playback position in milliseconds, not with the lyric timestamp
	 * itself.
	 */
	private void broadcastLrcMessage(long lrcTime) {
		Intent it = new Intent();
		it.setAction("Intent.ACTION_LRCMESSAGE");
		it.putExtra("lrcMessage", lrcTime);
		sendBroadcast(it);
	}

	/**
	 * Schedules ProgressUpdater 5 ms later, after which it keeps rescheduling itself.
	 */
	final void startProgressUpdates() {
		handler.postDelayed(progressTask, 0x5);
	}

	final void stopProgressUpdates() {
		handler.removeCallbacks(progressTask);
	}

	/**
	 * Has the same effect as stopProgressUpdates; used by releasePlayer.
	 */
	private void removeProgressCallbacks() {
		handler.removeCallbacks(progressTask);
	}

	final void showLrcNotFound() {
		broadcastLrc(getResources().getString(R.string.lrc_not_found));
	}

	private void clearLrc() {
		broadcastLrc("");
	}

	/**
	 * Clears the lyric cursor and the positions but keeps the lyric data and hasLrc.
	 */
	private void resetState() {
		this.lrcIndex = 0;
		this.nextLrcTime = 0;
		this.seekPosition = 0;
		this.currentLrcLine = null;
		this.currentPos = 0;
	}

	/**
	 * Reads the timestamp at lrcIndex and then increments the index: with times [0, 5000, 9000]
	 * and lrcIndex 1, nextLrcTime becomes 5000 and lrcIndex becomes 2. lrcIndex must be below
	 * lrcTimes.size().
	 */
	private void advanceLrc() {
		this.nextLrcTime = lrcTimes.get(lrcIndex++).longValue();
		this.currentLrcLine = lrcLines.get(Long.valueOf(nextLrcTime));
	}

	/**
	 * After locateLrcLine picks the last line before seekPosition, advanceLrc loads that line's
	 * time, so ProgressUpdater fires it on the next tick.
	 */
	private void resumeLrc() {
		locateLrcLine(seekPosition);
		advanceLrc();
	}

	final void broadcastComplete() {
		Intent it = new Intent();
		it.setAction("Intent.ACTION_COMPLETE_PLAY");
		sendBroadcast(it);
	}

	// Recreates the player and prepares the given source asynchronously.
	void playFromUrl(String url) {
		// A null url is ignored and leaves the current player untouched.
		if (url != null) {
			this.progressEnabled = false;
			try {
				// The old player is reset and released before a new one is built with all four
				// callbacks on the music stream.
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
				mediaPlayer.setOnPreparedListener(this.preparedListener);
				mediaPlayer.setOnCompletionListener(this.completionListener);
				mediaPlayer.setOnErrorListener(this.errorListener);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(url);
				// Returns before the source is ready; the registered prepared listener is called
				// once it is.
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showResToast(R.string.mp3_play_error_hint);
			}
		}
	}

	/**
	 * Reuses a live player or creates one, attaches the shared callbacks and looping, then hands
	 * off to playAudio; runs for each play command and on a reconnect.
	 */
	private void prepareTrack(Mp3Info track) {
		if (mediaPlayer == null)
			mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this.preparedListener);
		mediaPlayer.setOnErrorListener(this.errorListener);
		mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
		applyLooping();
		mediaPlayer.setOnCompletionListener(this.completionListener);
		playAudio();
	}

	private void broadcastPosition(int sp) {
		Intent it = new Intent();
		it.setAction("Intent.ACTION_SEEKBAR_INFO");
		it.putExtra("seekBarCurrentPosition", sp);
		sendBroadcast(it);
	}

	/**
	 * Secondary seek-bar position in milliseconds, sent by BufferingListener.
	 */
	void broadcastSecondary(int sp) {
		Intent it = new Intent();
		it.setAction("Intent.ACTION_SEEKBAR_SECONDARY_INFO");
		it.putExtra("seekBarSecondaryPosition", sp);
		sendBroadcast(it);
	}

	/**
	 * Sends 0 after a call pauses playback and 1 after playback resumes.
	 */
	private void broadcastPauseCmd(int cmd) {
		Intent it = new Intent();
		it.setAction("Intent.ACTION_PAUSEBUTTON_CMD");
		it.putExtra("pauseButtonCMD", cmd);
		sendBroadcast(it);
	}

	/**
	 * Each play command starts a new lyric thread.
	 */
	private void startLrcLoader() {
		new Thread(new LrcLoadTask(this)).start();
	}

	/**
	 * Either pauses and stops progress polling, or starts and restarts polling; with no player it
	 * does nothing.
	 */
	private void togglePause() {
		if (mediaPlayer == null)
			return;

		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			stopProgressUpdates();
		} else {
			mediaPlayer.start();

			startProgressUpdates();
		}
	}

	private void onPrevCommand() {
	}

	private void onNextCommand() {
	}

	/**
	 * Cleanup runs only for a live player: callbacks are removed, the lyric display is cleared
	 * with an empty string, position 0 is broadcast and the cursor is reset.
	 */
	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;

			removeProgressCallbacks();

			clearLrc();

			broadcastPosition(0);

			resetState();

		}
	}

	/**
	 * The local lrcResult shadows the static field, which loadLrc sets from the return value. When
	 * FileUtils finds an existing path for the track, lyrics are fetched through the local proxy
	 * after the first 11 characters of lrcPath are dropped and the result stored back; otherwise
	 * lrcPath is fetched as given.
	 */
	private LrcParser parseLrc(Mp3Info currentInfo) throws FileNotFoundException {
		LrcParser lrcResult;
		if (FileUtils.getExistingPath(currentInfo) != null) {
			this.lrcPath = this.lrcPath.substring(11);
			lrcResult = LrcFetcher.fetchLrc("http://127.0.0.1:"
					+ ServerConfig.cityTotal + this.lrcPath);
		} else {
			lrcResult = LrcFetcher.fetchLrc(this.lrcPath);
		}
		return lrcResult;
	}

	void loadLrc(Mp3Info currentInfo) {
		// hasLrc is cleared first, so ProgressUpdater and seekTo skip lyrics while new data loads
		// on the LrcLoadTask thread.
		hasLrc = false;
		try {
			lrcResult = parseLrc(currentInfo);
			if (lrcResult != null) {
				lrcLines = lrcResult.getLyricLines();
				lrcTimes = lrcResult.getTimestamps();
				lrcText = lrcResult.getRawText();
				// Lyrics count only when both collections have entries; advanceLrc then primes
				// nextLrcTime from lrcIndex, which resetState leaves at 0.
				if (!lrcLines.isEmpty() && !lrcTimes.isEmpty()) {
					hasLrc = true;
					advanceLrc();
				}
			} else {
				hasLrc = false;
			}
		} catch (FileNotFoundException e) {
			hasLrc = false;
			e.printStackTrace();
		}
	}

	/**
	 * Listens for call states and connectivity changes for the life of the service; releaseService
	 * undoes the receiver registration.
	 */
	public void onCreate() {
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(
				new PhoneCallListener(), PhoneStateListener.LISTEN_CALL_STATE);

		registerNetworkReceiver();

		super.onCreate();
	}

	public void onDestroy() {
		releaseService();

		super.onDestroy();
	}

	/**
	 * Returns false when no player exists.
	 */
	public static boolean isPlaying() {
		return mediaPlayer == null ? false : mediaPlayer.isPlaying();
	}

	/**
	 * Halting an existing cache buffer marks bufferPaused for NetworkChangeReceiver; the buffer
	 * thread is interrupted and dropped either way.
	 */
	final void stopBuffering() {
		try {
			if (this.cacheBuffer != null) {
				this.cacheBuffer.stop();
				this.bufferPaused = true;
			}
			if (this.bufferThread != null)
				this.bufferThread.interrupt();
			this.bufferThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on playerCMD: 1 plays the track described by the extras, 3 toggles pause, 5
	 * seeks, and 2 and 4 go to the next and previous handlers. A null intent or any other value
	 * only reaches the super call.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		int playCmd = intent == null ? 0 : intent.getIntExtra("playerCMD", 0);
		if (1 == playCmd) {
			Bundle plist = intent.getExtras();
			currentInfo = (Mp3Info) plist.getSerializable("mp3Info");
			this.mp3Path = plist.getString("mp3Path");
			this.lrcPath = plist.getString("mp3LrcPath");
			this.rcoId = plist.getLong("mp3Rcoid");
			this.cid = plist.getLong("mp3Cid");
			// cid and trackCid are both read from the mp3Cid key.
			this.trackCid = plist.getLong("mp3Cid");
			this.seekPosition = intent.getIntExtra("seekBarStopPosition", 0);
			this.headerKey = plist.getString("mp3Header");
			this.headerValue = plist.getString("mp3Value");

			// mediaUri is parsed only outside debug mode, matching playAudio, which reads it only
			// there.
			if (!MlsApplication.debugMode) {
				if (this.mp3Path != null) {
					this.mediaUri = Uri.parse(this.mp3Path);
				}
			}
			// A buffer thread left from the previous track is interrupted before the new track
			// starts.
			if (this.bufferThread != null) {
				this.bufferThread.interrupt();
				this.bufferThread = null;
			}
			playTrack(currentInfo);
		} else if (2 == playCmd) {
			onNextCommand();
		} else if (4 == playCmd) {
			onPrevCommand();
		} else if (3 == playCmd) {
			togglePause();
		} else if (5 == playCmd) {
			this.seekPosition = intent.getIntExtra("seekBarStopPosition", 0);
			// While a reconnect is pending, the seek is refused with an error toast; the new
			// position is still kept in seekPosition.
			if (this.needsReconnect) {
				ToastUtil.showResToast(R.string.mp3_play_error_hint);
			} else {
				seekTo(this.seekPosition);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Stops and releases the player, then polling, the notification, the network receiver and the
	 * proxy, in that order; the first exception is printed and skips the remaining steps.
	 */
	final void releaseService() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			handler.removeCallbacks(progressTask);
			MusicNotifier.cancelNotification();
			unregisterNetworkReceiver();
			setProxyEnabled(false);
			proxyServer = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
	}

	public void setProxyEnabled(boolean enabled) {
		int port = ServerConfig.cityTotal;
		File cachePath = Environment.getExternalStorageDirectory();
		if (enabled) {
			proxyServer = new LocalProxyServer("127.0.0.1", port, cachePath,
					false);
			LocalProxyServer.setRcoId(rcoId);
			ProxyRegistry.register(proxyServer);
		} else {
			if (proxyServer != null) {
				ProxyRegistry.unregister(proxyServer);
				proxyServer = null;
			}
		}
	}
}
