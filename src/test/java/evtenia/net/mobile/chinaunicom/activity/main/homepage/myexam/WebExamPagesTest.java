package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import host.App;

/**
 * The exams and surveys shown as web pages, with the page's JavaScript dialogs shown natively.
 * Nothing in the program starts these screens, so after logging in the test opens each with the
 * extras its onCreate reads. Robolectric's web view runs no script: the test checks what the
 * screens load and call, and drives the dialogs the way the web view would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebExamPagesTest {
    private App app;
    /** The results the page's script would get back. */
    private final List<JsResult> settled = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        app = new App(0);
        Steps.fromHome(app, R.id.home_myexam_lyt);
    }

    @After
    public void stop() {
        app.stop();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        App.waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void theStartedExamLoadsItsPageAndThePageDialogsAnswerTheScript() throws Exception {
        Activity exam = app.open(new Intent(app.context, StartExamActivity.class).putExtra("examid", 3001L));
        WebView web = exam.findViewById(R.id.exam_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://" + ServerConfig.serverHost
                + "/ilearn/mls/exam/start_exam_pad.jsp?examId=3001&userId=1001&"));
        assertTrue(fetch(page).contains("发现火情时首先应当做什么"));

        // leaving by the back key can be called off, and the page's session stays for its submit
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(latest(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(CookieManager.getInstance().hasCookies());
        exam.findViewById(R.id.exam_submit).performClick();
        assertEquals("javascript:jiaoJuan()", shadowOf(web).getLastLoadedUrl());

        JsResult confirm = new JsResult(settled::add);
        shadowOf(web).getWebChromeClient().onJsConfirm(web, page, "确认交卷？", confirm);
        assertEquals("确认交卷？", shadowOf(latest()).getMessage().toString());
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(settled.contains(confirm) && confirm.getResult());

        JsResult cancelled = new JsResult(settled::add);
        shadowOf(web).getWebChromeClient().onJsConfirm(web, page, "确认交卷？", cancelled);
        press(latest(), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(shadowOf(cancelled).wasCancelled());

        JsPromptResult prompt = new JsPromptResult(settled::add);
        shadowOf(web).getWebChromeClient().onJsPrompt(web, page, "您的工号", "", prompt);
        find(latest().getWindow().getDecorView()).setText("A001");
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("A001", prompt.getStringResult());

        // an alert lets the script go on at once
        JsResult alert = new JsResult(settled::add);
        shadowOf(web).getWebChromeClient().onJsAlert(web, page, "交卷成功", alert);
        assertTrue(settled.contains(alert));
        assertEquals("交卷成功", shadowOf(latest()).getMessage().toString());
    }

    private static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePreparedExamAsksBeforeLeavingOnlyOnceTheExamPageOpened() throws Exception {
        String start = "http://" + ServerConfig.serverHost + "/ilearn/mls/exam/start_exam_pad.jsp?examId=3001&userId=1001";
        Activity prepare = app.open(new Intent(app.context, PrepareExamActivity.class)
                .putExtra("url", start).putExtra("stateFlag", "common"));
        assertEquals("班级测试", ((TextView) prepare.findViewById(R.id.title_tv)).getText().toString());
        WebView web = prepare.findViewById(R.id.exam_webview);
        assertEquals(start, shadowOf(web).getLastLoadedUrl());

        // the page links on to the exam itself
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, start + "&viewExam=1");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, prepare.findViewById(R.id.exam_submit).getVisibility());
        assertEquals(View.GONE, prepare.findViewById(R.id.exam_refresh).getVisibility());
        prepare.findViewById(R.id.exam_return_btn).performClick();
        assertEquals("确认退出测试？", shadowOf(latest()).getMessage().toString());
        press(latest(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prepare.isFinishing());
        // the back key asks the same; staying on keeps the page's session for its submit
        prepare.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(latest(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(CookieManager.getInstance().hasCookies());
        prepare.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(prepare.isFinishing());
        assertFalse(CookieManager.getInstance().hasCookies());

        // any other page leaves at once
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://" + ServerConfig.serverHost + "/ilearn/mls/exam/exam_list.jsp");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, prepare.findViewById(R.id.exam_refresh).getVisibility());
        prepare.findViewById(R.id.exam_return_btn).performClick();
        assertTrue(prepare.isFinishing());
    }

    @Test
    public void theWebSurveyListOpensASurveyOnItsOwnScreen() throws Exception {
        Activity surveys = app.open(new Intent(app.context, SurveyActivity.class));
        WebView web = surveys.findViewById(R.id.webview);
        // resuming refreshes the list through the page's script
        assertEquals("javascript:refresh()", shadowOf(web).getLastLoadedUrl());
        String list = "http://" + ServerConfig.serverHost + "/ilearn/mls/jmsurvey/survey_list_pad.jsp?userid=1001";
        assertTrue(fetch(list).contains("survey_detail_pad.jsp?surveyId=4001&userid=1001"));

        String detail = "http://" + ServerConfig.serverHost + "/ilearn/mls/jmsurvey/survey_detail_pad.jsp?surveyId=4001&userid=1001";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, detail);
        Intent opened = shadowOf(surveys).getNextStartedActivity();
        assertEquals(detail, opened.getStringExtra("url"));
        Activity survey = app.open(opened);
        WebView form = survey.findViewById(R.id.webview);
        assertEquals(detail, shadowOf(form).getLastLoadedUrl());
        survey.findViewById(R.id.submit).performClick();
        assertEquals("javascript:checkQues()", shadowOf(form).getLastLoadedUrl());
        survey.findViewById(R.id.closeBtn).performClick();
        assertTrue(survey.isFinishing());
    }
}
