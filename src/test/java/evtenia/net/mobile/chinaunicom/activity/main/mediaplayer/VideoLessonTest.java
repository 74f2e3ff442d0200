package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.LoggedIn;
import host.App;

/** The video lesson "1.1 沟通的意义", played in the course screen's own player. */
@RunWith(RobolectricTestRunner.class)
public class VideoLessonTest {
    private App app;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void start() throws Exception {
        app = new App(0);
        // frames are drawn as the clock passes (the player's timers would otherwise keep one idle running)
        ShadowChoreographer.setPaused(true);
        // the device's video decoder: a 60 s film, whatever address it is given
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    private static Dialog confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.submit_btn) != null ? dialog : null;
    }

    /** Taps a chapter of the course screen, confirming the cost of streaming on the operator's network. */
    private static void play(Activity detail, String chapter) {
        Dialog before = confirm();
        App.tap(detail.getWindow().getDecorView(), chapter);
        App.waitFor(() -> confirm() != null && confirm() != before);
        confirm().findViewById(R.id.submit_btn).performClick();
    }

    private JSONObject record(long chapterId) {
        try {
            for (JSONObject record : app.server.store.findAll("studyRecords", "userId", 1001)) {
                if (record.getLong("chapterId") == chapterId) {
                    return record;
                }
            }
            return null;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in and starts the video lesson; returns the course screen once the film plays. */
    private Activity playVideo() throws Exception {
        Activity main = LoggedIn.main(app);
        Activity centre = app.tab(main, 1, "沟通技巧与团队协作");
        App.tap(centre.getWindow().getDecorView(), "沟通技巧与团队协作");
        Activity detail = app.open(shadowOf(centre).getNextStartedActivity());
        LoggedIn.waitForText(detail, "1.1 沟通的意义   ");
        play(detail, "1.1 沟通的意义");
        App.waitFor(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());
        assertTrue(players.get(players.size() - 1).isPlaying());
        return detail;
    }

    @Test
    public void theControlsPauseSeekAndHideAWhileAfterBeingShown() throws Exception {
        Activity detail = playVideo();
        MediaPlayer player = players.get(players.size() - 1);
        View root = fragment(detail).getView();

        root.findViewById(R.id.play_layout).performClick();
        assertFalse(player.isPlaying());
        root.findViewById(R.id.play_layout).performClick();
        assertTrue(player.isPlaying());

        SeekBar bar = (SeekBar) root.findViewById(R.id.SeekBar01);
        bar.setProgress(30_000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        App.waitFor(() -> player.getCurrentPosition() >= 30_000);
        assertTrue(player.getCurrentPosition() >= 30_000);

        // the controls hide a few seconds after the last touch; a tap on the picture shows them again
        View controls = root.findViewById(R.id.RelativeLayout01);
        App.waitFor(() -> controls.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, controls.getVisibility());
        root.findViewById(R.id.relativeLayout01).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        App.waitFor(() -> controls.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void theEpisodeListAndTheNextAndPreviousButtonsMoveBetweenTheCoursesVideos() throws Exception {
        synchronized (app.server.store) {
            app.server.store.find("courseChapters", "id", 10102).put("url", "/public/mlearn/course/101/1-2.mp4")
                    .put("type", "mp4").put("fileName", "1-2.mp4");
        }
        Activity detail = playVideo();
        View root = fragment(detail).getView();
        root.findViewById(R.id.btn_selected).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.operation_episode_pannel_layout).getVisibility());
        ListView episodes = (ListView) root.findViewById(R.id.episodes_listView);
        assertEquals(2, episodes.getAdapter().getCount());

        episodes.performItemClick(null, 1, 1);
        App.waitFor(() -> source().endsWith("/1-2.mp4") && players.get(players.size() - 1).isPlaying());
        assertEquals("http://" + ServerConfig.serverHost + "/public/mlearn/course/101/1-2.mp4", source());
        assertEquals(View.GONE, root.findViewById(R.id.operation_episode_pannel_layout).getVisibility());

        root.findViewById(R.id.pre_layout).performClick();
        App.waitFor(() -> source().endsWith("/1-1.mp4") && players.get(players.size() - 1).isPlaying());
        assertTrue(source(), source().endsWith("/1-1.mp4"));
        root.findViewById(R.id.next_layout).performClick();
        App.waitFor(() -> source().endsWith("/1-2.mp4") && players.get(players.size() - 1).isPlaying());
        assertTrue(source(), source().endsWith("/1-2.mp4"));
    }

    /** The address the last player was given. */
    private String source() {
        return ReflectionHelpers.getField(shadowOf(players.get(players.size() - 1)).getDataSource(), "dataSource");
    }

    @Test
    public void theVideoPlaysInTheCourseScreenAndItsTimeWatchedIsSentWhenAnotherLessonIsChosen() throws Exception {
        Activity detail = playVideo();
        MediaPlayer player = players.get(players.size() - 1);
        String source = ReflectionHelpers.getField(shadowOf(player).getDataSource(), "dataSource");
        assertEquals("http://" + ServerConfig.serverHost + "/public/mlearn/course/101/1-1.mp4", source);
        assertEquals("1.1 沟通的意义", ((TextView) ReflectionHelpers.getField(fragment(detail), "titleTextView")).getText().toString());

        // the player counts the seconds watched on its own timer; choosing the audio lesson sends them
        App.waitFor(() -> (int) ReflectionHelpers.getField(fragment(detail), "playTime") >= 2);
        play(detail, "2.1 角色与分工");
        App.waitFor(() -> record(10101) != null);
        JSONObject record = record(10101);
        assertNotNull(record);
        assertEquals(101, record.getLong("courseId"));
        assertTrue(record.toString(), record.getInt("time") >= 2);
    }

    @Test
    public void timeWatchedWhileThePlatformIsDownIsSentWithItsClassAtTheNextLogin() throws Exception {
        Activity detail = playVideo();
        App.waitFor(() -> (int) ReflectionHelpers.getField(fragment(detail), "playTime") >= 2);
        app.server.stop();
        // back leaves the lesson; the player, pausing as the screen finishes, keeps the time watched
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        new Instrumentation().callActivityOnPause(detail);
        LoggedIn.syncKeptRecords(app, detail);
        App.waitFor(() -> record(10101) != null);
        JSONObject record = record(10101);
        assertNotNull(record);
        assertEquals(101, record.getLong("courseId"));
        assertEquals(9101, record.getLong("tcId"));
        assertTrue(record.toString(), record.getInt("time") >= 2);
    }

    private static Mp4PlayerFragment fragment(Activity detail) {
        return ReflectionHelpers.getField(detail, "mediaPlayerFragment");
    }
}
