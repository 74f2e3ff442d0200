package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.os.Environment;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.LoggedIn;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.PlayRecordDao;
import evtenia.net.mobile.chinaunicom.service.Mp3Service;
import host.App;

/** The audio lesson "2.1 角色与分工": its player screen and the music service that plays it. */
@RunWith(RobolectricTestRunner.class)
public class AudioLessonTest {
    private App app;
    private final List<MediaPlayer> players = new ArrayList<>();
    private ServiceController<Mp3Service> service;

    @Before
    public void start() throws Exception {
        app = new App(0);
        // frames are drawn as the clock passes, not drawn at once with the clock moved on (the
        // service's 10 ms position updates would otherwise keep one idle of the looper running)
        ShadowChoreographer.setPaused(true);
        // the device's player: a ten-minute track, whatever address it is given, so that no test
        // reaches its end on the looper's clock while the screen counts seconds on the wall clock
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // the device's storage, where the proxy keeps what it relays, has room
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
    }

    @After
    public void stop() throws Exception {
        if (service != null) {
            service.destroy();
        }
        app.stop();
    }

    /** Opens the lesson as a learner does, and the service the player screen starts. */
    private MP3PlayerActivity openLesson() throws Exception {
        Activity main = LoggedIn.main(app);
        Activity centre = app.tab(main, 1, "沟通技巧与团队协作");
        App.tap(centre.getWindow().getDecorView(), "沟通技巧与团队协作");
        Activity detail = app.open(shadowOf(centre).getNextStartedActivity());
        LoggedIn.waitForText(detail, "2.1 角色与分工   ");
        App.tap(detail.getWindow().getDecorView(), "2.1 角色与分工");
        // on the operator's network the learner confirms the cost of streaming
        App.waitFor(() -> confirm() != null);
        confirm().findViewById(R.id.submit_btn).performClick();
        App.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent screen = shadowOf(detail).getNextStartedActivity();
        assertEquals(MP3PlayerActivity.class.getName(), screen.getComponent().getClassName());
        MP3PlayerActivity player = (MP3PlayerActivity) app.open(screen);
        Intent play = shadowOf(player).getNextStartedService();
        while (play != null && !Mp3Service.class.getName().equals(play.getComponent().getClassName())) {
            play = shadowOf(player).getNextStartedService();
        }
        assertNotNull(play);
        service = Robolectric.buildService(Mp3Service.class, play).create().startCommand(0, 1);
        return player;
    }

    /** Hands the service the commands the player screen has sent it since, as the system would. */
    private void deliver(Activity player) {
        for (Intent next; (next = shadowOf(player).getNextStartedService()) != null; ) {
            if (Mp3Service.class.getName().equals(next.getComponent().getClassName())) {
                service.withIntent(next).startCommand(0, 2);
            }
        }
    }

    private MediaPlayer playing() {
        return players.get(players.size() - 1);
    }

    /** The seed learner's record of the lesson, as the platform holds it. */
    private JSONObject record() {
        try {
            for (JSONObject record : app.server.store.findAll("studyRecords", "userId", 1001)) {
                if (record.getLong("chapterId") == 10111) {
                    return record;
                }
            }
            return null;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static Dialog confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.submit_btn) != null ? dialog : null;
    }

    /** The drawable the play/pause button shows. */
    private static int icon(Activity player) {
        return shadowOf(player.findViewById(R.id.pause).getBackground()).getCreatedFromResId();
    }

    private static String shown(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theLessonPlaysWithItsLyricsFollowedLineByLine() throws Exception {
        MP3PlayerActivity player = openLesson();
        assertEquals("2.1 角色与分工", shown(player, R.id.title));
        App.waitFor(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());
        assertTrue(Mp3Service.isPlaying());
        // the notification bar tells which lesson plays
        NotificationManager notices = (NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("2.1 角色与分工", shadowOf(notices).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        App.waitFor(() -> "10:00".equals(shown(player, R.id.durationTextView)));
        assertEquals("10:00", shown(player, R.id.durationTextView));

        Object lyrics = player.findViewById(R.id.lrcView);
        App.waitFor(() -> ((List<?>) ReflectionHelpers.getField(lyrics, "lines")).size() == 4);
        assertEquals(4, ((List<?>) ReflectionHelpers.getField(lyrics, "lines")).size());
        App.waitFor(() -> (int) ReflectionHelpers.getField(lyrics, "current") == 1);
        assertEquals(1, (int) ReflectionHelpers.getField(lyrics, "current"));

        // the player was handed the app's local proxy, which relays the lesson's file from the platform
        String source = ReflectionHelpers.getField(shadowOf(players.get(players.size() - 1)).getDataSource(), "dataSource");
        assertTrue(source, source.startsWith("http://127.0.0.1:") && source.endsWith("/public/mlearn/course/101/2-1.mp3"));
        assertFalse(source, source.startsWith("http://" + ServerConfig.serverHost + "/"));
        try (InputStream relayed = new URL(source).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/course/101/2-1.mp3")), relayed.readAllBytes());
        }
    }

    @Test
    public void pausingSeekingAndLeavingSendTheTimeListenedAndThePositionReached() throws Exception {
        MP3PlayerActivity player = openLesson();
        // the bar can be dragged once it knows the lesson's length
        App.waitFor(() -> !players.isEmpty() && playing().isPlaying() && "10:00".equals(shown(player, R.id.durationTextView)));

        player.findViewById(R.id.pause).performClick();
        deliver(player);
        assertFalse(playing().isPlaying());

        SeekBar bar = (SeekBar) player.findViewById(R.id.seekBar);
        bar.setProgress(5000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        deliver(player);
        App.waitFor(() -> playing().getCurrentPosition() == 5000);
        assertEquals(5000, playing().getCurrentPosition());
        assertEquals("00:05", shown(player, R.id.currentPositionTextView));

        player.findViewById(R.id.pause).performClick();
        deliver(player);
        assertTrue(playing().isPlaying());
        // the screen counts the seconds listened on its own timer
        App.waitFor(() -> player.playTime >= 2);
        assertTrue(player.playTime >= 2);

        // back twice leaves the lesson and sends the time listened and the second reached
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        player.dispatchKeyEvent(back);
        assertFalse(player.isFinishing());
        player.dispatchKeyEvent(back);
        App.waitFor(() -> record() != null);
        JSONObject record = record();
        assertNotNull(record);
        assertEquals(101, record.getLong("courseId"));
        assertTrue(record.toString(), record.getInt("time") >= 2);
        assertTrue(record.toString(), record.getInt("position") >= 5);
        assertEquals(1, shadowOf(player).getResultCode());
    }

    @Test
    public void aSeekPastTheLastLyricOnceTheLyricsHaveRunOutPlaysOn() throws Exception {
        MP3PlayerActivity player = openLesson();
        // the last line of the lyrics (at 7 s) has been shown
        App.waitFor(() -> !players.isEmpty() && playing().getCurrentPosition() >= 7500);

        SeekBar bar = (SeekBar) player.findViewById(R.id.seekBar);
        bar.setProgress(9000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        deliver(player);
        App.waitFor(() -> playing().getCurrentPosition() >= 9000);
        assertTrue(playing().getCurrentPosition() >= 9000);
        assertTrue(Mp3Service.isPlaying());
    }

    @Test
    public void theBackButtonSendsTheTimeListenedAndStopsTheMusicService() throws Exception {
        MP3PlayerActivity player = openLesson();
        App.waitFor(() -> !players.isEmpty() && playing().isPlaying() && player.playTime >= 1);
        MediaPlayer playing = playing();

        player.findViewById(R.id.mp3_back_btn).performClick();
        App.waitFor(() -> record() != null);
        JSONObject record = record();
        assertNotNull(record);
        assertEquals("D", record.getString("status"));
        assertTrue(record.toString(), record.getInt("time") >= 1);
        assertEquals(10111, shadowOf(player).getResultIntent().getLongExtra("chapterId", 0));

        // the system stops the service the screen asked it to stop
        Intent stopped = shadowOf(player).getNextStoppedService();
        assertEquals(Mp3Service.class.getName(), stopped.getComponent().getClassName());
        NotificationManager notices = (NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notices).getAllNotifications().size());
        service.destroy();
        service = null;
        assertFalse(Mp3Service.isPlaying());
        assertFalse(playing.isPlaying());
        assertTrue(shadowOf(notices).getAllNotifications().isEmpty());
    }

    @Test
    public void theBackButtonKeepsThePositionReachedForTheNextTime() throws Exception {
        MP3PlayerActivity player = openLesson();
        // the bar can be dragged once it knows the lesson's length
        App.waitFor(() -> !players.isEmpty() && playing().isPlaying() && "10:00".equals(shown(player, R.id.durationTextView)));
        SeekBar bar = (SeekBar) player.findViewById(R.id.seekBar);
        bar.setProgress(5000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        deliver(player);
        App.waitFor(() -> playing().getCurrentPosition() >= 5000);

        player.findViewById(R.id.mp3_back_btn).performClick();
        long classroom = ReflectionHelpers.getField(player, "classroomId");
        PlayRecordDao positions = new PlayRecordDao(DbHelper.getInstance(player), (MlsApplication) player.getApplication());
        assertTrue(positions.getPlayTime(classroom, 10111) >= 5000);
    }

    @Test
    public void timeListenedWhileThePlatformIsDownIsSentAtTheNextLogin() throws Exception {
        MP3PlayerActivity player = openLesson();
        App.waitFor(() -> !players.isEmpty() && playing().isPlaying() && player.playTime >= 1);
        app.server.stop();
        player.findViewById(R.id.mp3_back_btn).performClick();
        LoggedIn.syncKeptRecords(app, player);
        App.waitFor(() -> record() != null);
        JSONObject record = record();
        assertNotNull(record);
        assertEquals(101, record.getLong("courseId"));
        assertEquals(9101, record.getLong("tcId"));
        assertTrue(record.toString(), record.getInt("time") >= 1);
    }

    @Test
    public void aCallPausesTheLessonUntilTheLineIsFreeAgain() throws Exception {
        MP3PlayerActivity player = openLesson();
        App.waitFor(() -> !players.isEmpty() && playing().isPlaying());
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE));

        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(Mp3Service.isPlaying());
        App.waitFor(() -> icon(player) == R.drawable.mp3_play_button);
        assertEquals(R.drawable.mp3_play_button, icon(player));

        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(Mp3Service.isPlaying());
        App.waitFor(() -> icon(player) == R.drawable.mp3_pause_button);
        assertEquals(R.drawable.mp3_pause_button, icon(player));

        // a lesson the learner paused stays paused through a later call
        player.findViewById(R.id.pause).performClick();
        deliver(player);
        assertFalse(Mp3Service.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(Mp3Service.isPlaying());
    }

    /** The device's networks as the system reports them, and the broadcast it sends on a change. */
    private void network(Activity screen, boolean up) {
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(up ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, up ? State.CONNECTED : State.DISCONNECTED);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, State.DISCONNECTED);
        for (Context context : new Context[] {app.context, screen, service.get()}) {
            ShadowConnectivityManager manager = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            manager.setActiveNetworkInfo(up ? mobile : null);
            manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            manager.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        }
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        App.waitFor(() -> MlsApplication.cacheEnabled == up);
    }

    @Test
    public void aLostNetworkStopsTheLessonAndItPlaysOnWhereItStoppedWhenTheNetworkIsBack() throws Exception {
        MP3PlayerActivity player = openLesson();
        App.waitFor(() -> !players.isEmpty() && playing().getCurrentPosition() >= 3000);
        MediaPlayer first = playing();

        network(player, false);
        // the device's player reports that what it has buffered is running out
        MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(first, "mOnBufferingUpdateListener");
        buffering.onBufferingUpdate(first, 1);
        assertFalse(Mp3Service.isPlaying());
        App.waitFor(() -> "音频缓冲中，请稍候".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("音频缓冲中，请稍候", ShadowToast.getTextOfLatestToast());
        int stopped = ReflectionHelpers.getField(service.get(), "seekPosition");
        assertTrue(stopped >= 3000);

        network(player, true);
        App.waitFor(() -> playing() != first && playing().isPlaying());
        assertTrue(Mp3Service.isPlaying());
        assertTrue(playing().getCurrentPosition() >= stopped);
    }
}
