package evtenia.net.mobile.chinaunicom.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.database.ChapterRelationDao;
import evtenia.net.mobile.chinaunicom.database.CourseDao;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.EnrollDao;
import evtenia.net.mobile.chinaunicom.database.PerformanceDao;
import evtenia.net.mobile.chinaunicom.database.ResourceDao;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.model.course.CourseInfo;
import host.App;
import stub.platform.PlatformServer;

/** A web lesson in the lesson screen: the page it shows and the progress it sends the platform. */
@RunWith(RobolectricTestRunner.class)
public class WebLessonTest {
    /** What the course player's script hands the app when the learner has read the lesson to its end. */
    private static final String READ = "{\"lesson_status\":\"completed\",\"lesson_location\":\"1\","
            + "\"suspend_data\":\"page=1\",\"grade\":100}";

    private App app;
    /** The course screen the lesson was opened from. */
    private Activity detail;

    @Before
    public void start() throws Exception {
        app = new App(0);
    }

    @After
    public void stop() {
        app.stop();
    }

    /** A lesson that comes as courseware, shown in the platform's course player. */
    private void courseware() throws Exception {
        synchronized (app.server.store) {
            app.server.store.find("courseChapters", "id", 10112).put("type", "C");
        }
    }

    /** Logs in and opens the lesson "2.2 协作案例" as a learner does: the Learn tab, the course, the chapter. */
    private NewWebViewActivity openLesson() throws Exception {
        return openLesson(LoggedIn.main(app));
    }

    private NewWebViewActivity openLesson(Activity main) throws Exception {
        Activity centre = app.tab(main, 1, "沟通技巧与团队协作");
        App.tap(centre.getWindow().getDecorView(), "沟通技巧与团队协作");
        detail = app.open(shadowOf(centre).getNextStartedActivity());
        LoggedIn.waitForText(detail, "2.2 协作案例   ");
        App.tap(detail.getWindow().getDecorView(), "2.2 协作案例");
        App.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent lesson = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewWebViewActivity.class.getName(), lesson.getComponent().getClassName());
        return (NewWebViewActivity) app.open(lesson);
    }

    private static WebView page(NewWebViewActivity lesson) {
        return (WebView) ((ViewGroup) lesson.webView).getChildAt(0);
    }

    /** The app's script bridge, as the page's scripts call it. */
    private static NewWebViewActivity.JavaScriptinterface bridge(NewWebViewActivity lesson) {
        return (NewWebViewActivity.JavaScriptinterface) shadowOf(page(lesson)).getJavascriptInterface("android");
    }

    private JSONObject record(PlatformServer server) {
        try {
            for (JSONObject record : server.store.findAll("studyRecords", "userId", 1001)) {
                if (record.getLong("chapterId") == 10112) {
                    return record;
                }
            }
            return null;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aWebPageLessonShowsItsPageAndReturnsTheTimeStudied() throws Exception {
        NewWebViewActivity lesson = openLesson();
        assertEquals(lesson.getIntent().getStringExtra("url"), shadowOf(page(lesson)).getLastLoadedUrl());
        assertEquals(View.GONE, lesson.findViewById(R.id.course_title_save_btn).getVisibility());

        App.waitFor(() -> lesson.time >= 2);
        lesson.findViewById(R.id.goBack).performClick();
        assertTrue(lesson.isFinishing());
        assertEquals(1, shadowOf(lesson).getResultCode());
        assertTrue(shadowOf(lesson).getResultIntent().getIntExtra("time", 0) >= 2);

        // the course screen sends the time studied on the lesson's chapter
        shadowOf(detail).receiveResult(lesson.getIntent(), 1, shadowOf(lesson).getResultIntent());
        App.waitFor(() -> record(app.server) != null);
        assertTrue(record(app.server).getInt("time") >= 2);
    }

    @Test
    public void aCoursewareLessonShowsInThePlayerAndSendsTheLearnersProgress() throws Exception {
        courseware();
        NewWebViewActivity lesson = openLesson();
        String shown = shadowOf(page(lesson)).getLastLoadedUrl();
        assertTrue(shown, shown.startsWith("http://" + ServerConfig.serverHost + "/ilearn/mls/player/player.jsp?"));
        assertTrue(shown, shown.contains("&enurl=70101,101,10112,9101,101&rcourl="
                + URLEncoder.encode(lesson.getIntent().getStringExtra("url"), "UTF-8") + "&"));
        assertEquals(200, ((HttpURLConnection) new URL(shown).openConnection()).getResponseCode());

        // saving asks the player for the lesson's data, which the player hands to the bridge
        lesson.findViewById(R.id.course_title_save_btn).performClick();
        assertEquals("javascript:saveStudy()", shadowOf(page(lesson)).getLastLoadedUrl());
        bridge(lesson).saveStudy(READ);
        App.waitFor(() -> "学习记录保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject record = record(app.server);
        assertEquals("completed", record.getString("status"));
        assertEquals("1", record.getString("location"));
        assertEquals("page=1", record.getString("suspendData"));
        assertEquals("100", record.getString("grade"));
        assertEquals(101, record.getLong("courseId"));
        // loaded again, with the session the app gave the web view, the player has the data saved
        HttpURLConnection again = (HttpURLConnection) new URL(shown).openConnection();
        again.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(shown));
        assertTrue(new String(again.getInputStream().readAllBytes(), "UTF-8").contains("\"lesson_status\":\"completed\""));

        // leaving asks the player to close the lesson, which it does once it has saved
        lesson.findViewById(R.id.goBack).performClick();
        assertEquals("javascript:onExitStudyAndroid()", shadowOf(page(lesson)).getLastLoadedUrl());
        bridge(lesson).closeWebView("success");
        assertTrue(lesson.isFinishing());
        assertEquals(1, shadowOf(lesson).getResultIntent().getIntExtra("success", 0));
    }

    @Test
    public void progressThePlatformCannotBeReachedForIsKeptOnTheDevice() throws Exception {
        courseware();
        NewWebViewActivity lesson = openLesson();
        app.server.stop();
        bridge(lesson).saveStudy(READ);
        App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("学习记录保存在本地数据库"));
        assertFalse(lesson.isFinishing());
        MlsApplication application = (MlsApplication) lesson.getApplication();
        CourseInfo kept = new PerformanceDao(DbHelper.getInstance(application), application).getPerformance(101, 10112);
        assertEquals("completed", kept.getStatus());
        assertEquals("1", kept.getLocation());
        assertEquals("page=1", kept.getSuspendData());
        assertEquals(100f, kept.getGrade(), 0f);
    }

    @Test
    public void aDownloadedLessonPlaysInTheOfflinePlayerAndSendsItsProgress() throws Exception {
        courseware();
        Activity main = LoggedIn.main(app);
        // what the app keeps once course 101's package has downloaded and unpacked
        MlsApplication application = (MlsApplication) main.getApplication();
        DbHelper db = DbHelper.getInstance(application);
        ContentInfo course = new ContentInfo();
        course.setId(101L);
        course.setKind("沟通技巧与团队协作");
        course.setRegion("9101");
        course.setUpdatedAt("4.5");
        Chapter zip = new Chapter();
        zip.setGroupId("/mnt/sdcard/UnicomMobileLearning/download/101.zip");
        new CourseDao(db, application).saveCourse(course, zip);
        EnrollDao enroll = new EnrollDao(db, application);
        enroll.updateDownloadId("21", zip.getGroupId(), 101);
        enroll.markFinished("2026-01-10 10:00:00", 21);
        enroll.markUnzipped(101);
        Chapter saved = new Chapter();
        saved.setChapterId(10112);
        saved.setTitle("2.2 协作案例");
        saved.setType("C");
        saved.setSavePath("/mnt/sdcard/UnicomMobileLearning/download/101/2-2.html");
        saved.setUrl("/public/mlearn/course/101/2-2.html");
        new ResourceDao(db).insertMissingResources(db.getWritableDatabase(), Collections.singletonList(saved));
        new ChapterRelationDao(db, application).saveChapters(db.getWritableDatabase(), 101, Collections.singletonList(saved));

        NewWebViewActivity lesson = openLesson(main);
        assertEquals(saved.getSavePath(), lesson.getIntent().getStringExtra("path"));
        String player = "http://127.0.0.1:" + ServerConfig.cityTotal + "/UnicomMobileLearning/download/cmi/scorm_cmi.html";
        assertEquals(player, shadowOf(page(lesson)).getLastLoadedUrl());
        // the device's own file service hands the player out
        HttpURLConnection served = (HttpURLConnection) new URL(player).openConnection();
        assertEquals(200, served.getResponseCode());
        assertTrue(new String(served.getInputStream().readAllBytes(), "UTF-8").contains("function initData"));

        // the player, once loaded, is given the lesson's address on the file service
        bridge(lesson).loaded();
        String init = shadowOf(page(lesson)).getLastLoadedUrl();
        assertTrue(init, init.startsWith("javascript:initData("));
        assertTrue(init, init.contains("http:\\/\\/127.0.0.1:" + ServerConfig.cityTotal + "\\/UnicomMobileLearning\\/download\\/101\\/2-2.html"));

        bridge(lesson).saveStudy(READ);
        App.waitFor(() -> "学习记录保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("completed", record(app.server).getString("status"));
    }
}
