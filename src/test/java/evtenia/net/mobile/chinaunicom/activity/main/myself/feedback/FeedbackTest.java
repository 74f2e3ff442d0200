package evtenia.net.mobile.chinaunicom.activity.main.myself.feedback;

import static evtenia.net.mobile.chinaunicom.activity.main.myself.Steps.shown;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ActivityGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.myself.Steps;
import host.App;

/** Feedback from the Myself tab, kept by the platform for the user who sent it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private App app;
    private Activity feedback;

    @Before
    public void openFeedback() throws Exception {
        app = new App(0);
        Activity myself = app.tab(Steps.logIn(app), 4, "张三");
        myself.findViewById(R.id.info_feedback_lyt).performClick();
        App.waitFor(() -> shown(myself).contains("提交"));
        feedback = ((ActivityGroup) myself).getLocalActivityManager().getCurrentActivity();
    }

    @After
    public void stop() {
        app.stop();
    }

    private void send(String text) {
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(text);
        feedback.findViewById(R.id.send_btn).performClick();
    }

    @Test
    public void feedbackSentIsKeptForTheUser() throws Exception {
        send("希望增加夜间模式。");
        App.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("反馈提交成功，谢谢！", ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加夜间模式。", app.server.store.find("feedbacks", "userId", 1001).getString("content"));
    }

    @Test
    public void blankFeedbackIsRefusedBeforeSending() {
        send("   ");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
    }
}
