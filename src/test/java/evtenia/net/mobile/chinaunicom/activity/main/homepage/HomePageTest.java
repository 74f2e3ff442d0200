package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.LoggedIn;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.apply.QimoocWebActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup.CourseGroupActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.faceclass.FaceClassActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.hotcourse.BestHotCourseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse.MyCourseListActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam.ExamListActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage.MyMessageTypeActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey.SurveyListActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.onlineclass.OnLineClassActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.provincerecommend.ProvinceRecommendActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn.ThemeColumnActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseCenterActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.category.Category;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.zxing.activity.CaptureActivity;
import host.App;

/** The home tab: its feature grid, course rows, banner, refresh, sharing, more apps and the sign-in by code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomePageTest {
    private App app;
    private Activity main;
    private HomePageActivity home;

    @Before
    public void logIn() throws Exception {
        app = new App(0);
        main = LoggedIn.main(app);
        home = (HomePageActivity) app.tab(main, 0, "市场营销");
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The home page's own window, shown inside the main screen's. */
    private View screen() {
        return home.getWindow().getDecorView();
    }

    private Intent started() {
        App.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /** A finger's tap at the middle of the view, through the main screen's window, and what it starts. */
    private Intent tap(int id) {
        View view = screen().findViewById(id);
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return started();
    }

    private Intent tap(String text) {
        App.tap(screen(), text);
        return started();
    }

    @Test
    public void theFeatureGridOpensEachArea() throws Exception {
        int[] entries = {R.id.home_mymessage_lyt, R.id.home_electronic_note_lyt, R.id.home_train_class_lyt,
                R.id.home_mycourse_lyt, R.id.home_course_group_lyt, R.id.home_theme_programa_lyt,
                R.id.home_myexam_lyt, R.id.home_survey_lyt};
        Class<?>[] screens = {MyMessageTypeActivity.class, FaceClassActivity.class, OnLineClassActivity.class,
                MyCourseListActivity.class, CourseGroupActivity.class, ThemeColumnActivity.class,
                ExamListActivity.class, SurveyListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Intent opened = tap(entries[i]);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertFalse(app.open(opened).isFinishing());
        }
    }

    @Test
    public void eachRowShowsItsCoursesAndItsMoreButtonOpensItsList() {
        for (String row : new String[] {"本省推荐", "最热课程", "市场营销", "网络技术"}) {
            assertTrue(row, App.texts(screen()).contains(row));
        }
        // the hot row tells how many have studied each course
        assertTrue(App.texts(screen()).contains("356"));
        assertTrue(App.texts(screen()).contains("光纤网络入门"));

        View more = screen().findViewById(R.id.home_pager_more_rl);
        more.performClick();
        assertEquals(ProvinceRecommendActivity.class.getName(), started().getComponent().getClassName());
        App.tap((View) App.find(screen(), "最热课程").getParent(), "更多");
        assertEquals(BestHotCourseActivity.class.getName(), started().getComponent().getClassName());
        App.tap((View) App.find(screen(), "市场营销").getParent(), "更多");
        Intent sort = started();
        assertEquals(CourseCenterActivity.class.getName(), sort.getComponent().getClassName());
        assertEquals(11L, sort.getLongExtra("sortId", 0));
        App.tap((View) App.find(screen(), "网络技术").getParent(), "更多");
        Intent catalogue = started();
        assertEquals(12L, catalogue.getLongExtra("sortId", 0));
        assertEquals(1, catalogue.getIntExtra("sortType", 0));
    }

    @Test
    public void aCourseOfARowOpensWhatItIs() {
        Intent course = tap("服务礼仪");
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(2002L, ((ContentInfo) course.getSerializableExtra("currentCourse")).getId().longValue());

        // in the province's row a training class opens as a class
        Intent trainClass = tap("网络运维刷卡签到班");
        assertEquals(TrainClassDetailActivity.class.getName(), trainClass.getComponent().getClassName());

        // a course not open to study says so and opens nothing
        App.tap(screen(), "团队管理");
        String closed = home.getString(R.string.course_clicked);
        App.waitFor(() -> closed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(closed, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theBannerShowsTheBannerCoursesTurnsByItselfAndOpensOne() throws Exception {
        Gallery gallery = (Gallery) screen().findViewById(R.id.gallery);
        assertTrue(App.texts(gallery).contains("TOP1"));
        assertEquals("服务礼仪", ((ContentInfo) home.bannerAdapter.getItem(1)).getKind());
        // the banner's timer ticks every 5 s of the wall clock and its second tick turns it, so the
        // turn is waited for by the wall clock
        int first = gallery.getSelectedItemPosition();
        ListScreens.await(() -> gallery.getSelectedItemPosition() != first);
        assertEquals(first + 1, gallery.getSelectedItemPosition());
        assertTrue(App.texts(gallery.getSelectedView()).contains("服务礼仪"));

        View shown = gallery.getSelectedView();
        gallery.performItemClick(shown, gallery.getSelectedItemPosition(), 0);
        Intent course = started();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // the course's detail, with its chapters
        View detail = app.open(course).getWindow().getDecorView();
        App.waitFor(() -> App.find(detail, "接待礼仪") != null);
        assertNotNull(App.find(detail, "接待礼仪"));
    }

    @Test
    public void refreshShowsWhatTheServerHoldsNow() throws Exception {
        synchronized (app.server.store) {
            app.server.store.find("courses", "id", 2003).put("title", "光纤网络进阶");
        }
        screen().findViewById(R.id.homepage_refresh_img).performClick();
        App.waitFor(() -> App.texts(screen()).contains("光纤网络进阶"));
        assertTrue(App.texts(screen()).contains("光纤网络进阶"));
        assertFalse(App.texts(screen()).contains("光纤网络入门"));
    }

    @Test
    public void loadingMoreAddsTheNextRowsToThoseShown() throws Exception {
        synchronized (app.server.store) {
            JSONArray groups = app.server.store.list("homeGroups");
            for (int i = 1; i <= 10; i++) {
                groups.put(new JSONObject().put("name", "topic" + i).put("kind", "F").put("sortId", 20 + i)
                        .put("title", "专题" + i).put("courseIds", new JSONArray().put(2001)));
            }
        }
        screen().findViewById(R.id.homepage_refresh_img).performClick();
        App.waitFor(() -> !home.isLoading && home.courseAdapter.getCount() == 12);
        assertEquals(12, home.courseAdapter.getCount());

        String more = home.getString(R.string.xlistview_footer_hint_click);
        home.listView.setSelection(home.listView.getCount() - 1);
        App.waitFor(() -> App.texts(screen()).contains(more));
        App.tap(screen(), more);
        App.waitFor(() -> home.courseAdapter.getCount() == 14);
        assertEquals(14, home.courseAdapter.getCount());
        assertEquals("本省推荐", ((Category) home.courseAdapter.getItem(0)).getCover());
        assertEquals("专题10", ((Category) home.courseAdapter.getItem(13)).getCover());
    }

    @Test
    public void aRefreshWhileOneRunsOrWithoutThePlatformIsTold() {
        View refresh = screen().findViewById(R.id.homepage_refresh_img);
        refresh.performClick();
        refresh.performClick();
        App.waitFor(() -> "正在加载请稍后...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("正在加载请稍后...", ShadowToast.getTextOfLatestToast());
        App.waitFor(() -> !home.isLoading);

        app.server.stop();
        refresh.performClick();
        String failed = home.getString(R.string.network_error);
        App.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // what was shown stays
        assertTrue(App.texts(screen()).contains("市场营销"));
    }

    @Test
    public void aPushedMessageRaisesTheMessageBadge() {
        assertTrue(App.texts(screen()).contains("2"));
        assertFalse(App.texts(screen()).contains("3"));
        // what the message service tells the app when a message is pushed
        home.sendBroadcast(new Intent("evtenia.net.mobile.chinaunicom.msgpush.MsgReceiver"));
        App.waitFor(() -> App.texts(screen()).contains("3"));
        assertTrue(App.texts(screen()).contains("3"));
        assertFalse(App.texts(screen()).contains("2"));
    }

    @Test
    public void sharingTheAppTellsThatWeChatIsMissing() {
        screen().findViewById(R.id.homepage_weather_img).performClick();
        App.waitFor(() -> "未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsOpenTheMoocPageOrOfferTheMissingApp() throws Exception {
        screen().findViewById(R.id.home_more_apply_lyt).performClick();
        Dialog apps = ShadowDialog.getLatestDialog();
        apps.findViewById(R.id.home_qimooc_layout).performClick();
        assertFalse(apps.isShowing());
        Intent mooc = started();
        assertEquals(QimoocWebActivity.class.getName(), mooc.getComponent().getClassName());
        Activity page = app.open(mooc);
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(ServerConfig.publicBaseUrl + "/qimooc/index.html", url);
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());

        screen().findViewById(R.id.home_more_apply_lyt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_zhiniao_layout).performClick();
        android.app.AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未安装知鸟APP客户端", shadowOf(missing).getMessage().toString());
        missing.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.pingan.xueyuan", started().getDataString());
    }

    /** The scanner's answer to a sign-in code of the given class, as it hands it back to the home page. */
    private Intent scan(String classId) throws Exception {
        Intent scanner = tap(R.id.homepage_signin_img);
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // a phone on silent: the scanner then only vibrates when it reads a code
        ((android.media.AudioManager) home.getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        CaptureActivity capture = (CaptureActivity) app.open(scanner);
        capture.handleDecode(new Result(ServerConfig.serverHost
                + "/ilearn/en/cst_learner2/jsp/app_trainorcourse_info.jsp?tbc_id=" + classId, null, null,
                BarcodeFormat.QR_CODE), null);
        assertTrue(capture.isFinishing());
        shadowOf(home).receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return scanner;
    }

    @Test
    public void aScannedClassCodeSignsTheLearnerIn() throws Exception {
        int before = app.server.store.findAll("trainingSignins", "classId", 711).size();
        scan("711");
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.signin_class_name) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(App.texts(confirm.getWindow().getDecorView()).contains("2026年客户经理面授班"));
        assertTrue(App.texts(confirm.getWindow().getDecorView()).contains("市场部"));
        confirm.findViewById(R.id.confirm).performClick();
        App.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        JSONObject signin = app.server.store.findAll("trainingSignins", "classId", 711).get(before);
        assertEquals(1001L, signin.getLong("userId"));
    }

    @Test
    public void aCodeOfAnUnknownClassOrOfAnotherClassSignsNobodyIn() throws Exception {
        scan("799");
        App.waitFor(() -> "培训班不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("培训班不存在", ShadowToast.getTextOfLatestToast());

        // a class the learner does not belong to shows, but the sign-in is refused
        ShadowToast.reset();
        scan("712");
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.signin_class_name) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        String refused = home.getString(R.string.network_error);
        App.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertTrue(app.server.store.findAll("trainingSignins", "classId", 712).isEmpty());
    }
}
