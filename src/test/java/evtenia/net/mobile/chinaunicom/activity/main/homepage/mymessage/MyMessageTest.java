package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import static evtenia.net.mobile.chinaunicom.activity.main.myself.Steps.find;
import static evtenia.net.mobile.chinaunicom.activity.main.myself.Steps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.myself.Steps;
import host.App;

/** The messages, from the home page's entry: types, a type's list, a message read, a message deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {
    private App app;
    private Activity main;

    @Before
    public void logIn() throws Exception {
        app = new App(0);
        main = Steps.logIn(app);
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The stand-in's message of that id. */
    private JSONObject stored(long id) {
        try {
            return app.server.store.find("messages", "id", id);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The types, from the home page's message entry. */
    private Activity types() throws Exception {
        Activity home = app.tab(main, 0, "营销基础");
        home.findViewById(R.id.home_mymessage_lyt).performClick();
        Activity types = Steps.opened(app, home, MyMessageTypeActivity.class);
        App.waitFor(() -> shown(types).contains("考试提醒"));
        return types;
    }

    /** A type's messages, by tapping its row. */
    private Activity messagesOf(Activity types, String type, String first) throws Exception {
        ListView list = types.findViewById(R.id.student_listview);
        View row = App.find(list, type);
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity messages = Steps.opened(app, types, MyMessageActivity.class);
        App.waitFor(() -> shown(messages).contains(first));
        return messages;
    }

    @Test
    public void theTypesShowTheirNewestMessageAndUnreadCounts() throws Exception {
        List<String> shown = shown(types());
        assertTrue(shown.contains("系统通知"));
        assertTrue(shown.contains("新员工培训班开班"));
        assertTrue(shown.contains("2026-11-25 08:00"));
        // 培训消息 and 考试提醒 hold one unread message each, 系统通知 none
        assertEquals(2, shown.stream().filter("1"::equals).count());
    }

    @Test
    public void tappingTheTypesListHeaderOpensNoType() throws Exception {
        Activity types = types();
        ListView list = types.findViewById(R.id.student_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(types).getNextStartedActivity());
    }

    @Test
    public void readingAMessageMarksItReadAndCountsItDown() throws Exception {
        MlsApplication application = (MlsApplication) main.getApplication();
        Activity types = types();
        Activity messages = messagesOf(types, "培训消息", "新员工培训班开班");
        ((View) find(messages, "新员工培训班开班").getParent()).performClick();
        Activity detail = Steps.opened(app, messages, MessageDetailWebActivity.class);
        App.waitFor(() -> stored(502).optBoolean("read"));
        App.waitFor(() -> detail.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        WebView web = detail.findViewById(R.id.notice_webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("三楼培训室"));
        assertEquals(1, application.getCurrentUser().getUnreadCount());

        // back to the list, then to the types: the type has no unread message left
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(messages).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        messages.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(types).receiveResult(messages.getIntent(), shadowOf(messages).getResultCode(), shadowOf(messages).getResultIntent());
        App.waitFor(() -> shown(types).stream().filter("1"::equals).count() == 1);
        assertEquals(1, shown(types).stream().filter("1"::equals).count());
    }

    @Test
    public void readingAMessageReadBeforeLeavesTheCount() throws Exception {
        Activity messages = messagesOf(types(), "系统通知", "平台升级通知");
        ((View) find(messages, "平台升级通知").getParent()).performClick();
        Activity detail = Steps.opened(app, messages, MessageDetailWebActivity.class);
        App.waitFor(() -> detail.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.notice_webview)).getLastLoadDataWithBaseURL().data
                .contains("平台升级"));
        assertEquals(2, ((MlsApplication) main.getApplication()).getCurrentUser().getUnreadCount());
    }

    @Test
    public void deletingAMessageDropsIt() throws Exception {
        Activity messages = messagesOf(types(), "考试提醒", "信息安全考试提醒");
        ((View) find(messages, "信息安全考试提醒").getParent()).performLongClick();
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> stored(503) == null);
        App.waitFor(() -> !shown(messages).contains("信息安全考试提醒"));
        assertNull(stored(503));
        assertFalse(shown(messages).contains("信息安全考试提醒"));
        assertEquals("删除消息成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((MlsApplication) main.getApplication()).getCurrentUser().getUnreadCount());
    }

    @Test
    public void moreMessagesLoadPageByPage() throws Exception {
        // twelve more exam reminders, newer than the seed's (2026-11-25)
        for (int day = 1; day <= 12; day++) {
            app.server.store.add("messages", new JSONObject().put("id", 600 + day).put("userId", 1001)
                    .put("categoryId", 3).put("title", "练习提醒" + day).put("intro", "请完成本周练习。")
                    .put("content", "<p>请完成本周练习。</p>").put("source", "网络学院")
                    .put("date", String.format("2026-12-%02d 08:00", day)).put("read", true));
        }
        Activity messages = messagesOf(types(), "考试提醒", "练习提醒12");
        ListView list = messages.findViewById(R.id.student_listview);
        // six rows of two, with the list's header and footer
        assertEquals(8, list.getCount());

        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        App.waitFor(() -> list.getCount() > 8);
        list.setSelection(list.getCount() - 1);
        App.waitFor(() -> shown(messages).contains("信息安全考试提醒"));
        assertEquals(9, list.getCount());
    }
}
