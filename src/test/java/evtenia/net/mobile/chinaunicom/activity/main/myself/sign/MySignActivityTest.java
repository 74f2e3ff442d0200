package evtenia.net.mobile.chinaunicom.activity.main.myself.sign;

import static evtenia.net.mobile.chinaunicom.activity.main.myself.Steps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.myself.Steps;
import host.App;

/** My sign-ins, newest first, twelve a page. */
@RunWith(RobolectricTestRunner.class)
public class MySignActivityTest {
    private App app;
    private Activity myself;

    @Before
    public void logIn() throws Exception {
        app = new App(0);
        // besides the seed's sign-in to the new staff class (2025-07-01), one a day at the class of July 2026
        for (int day = 1; day <= 12; day++) {
            app.server.store.add("trainingSignins", new JSONObject().put("classId", 711).put("userId", 1001)
                    .put("date", String.format("2026-07-%02d", day)).put("time", "08:30:00"));
        }
        myself = app.tab(Steps.logIn(app), 4, "张三");
    }

    @After
    public void stop() {
        app.stop();
    }

    private Activity signins() {
        myself.findViewById(R.id.info_mysign_lyt).performClick();
        App.waitFor(() -> shown(myself).contains("2026-07-12 08:30:00"));
        return ((ActivityGroup) myself).getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void moreSignInsLoadPageByPage() {
        Activity page = signins();
        ListView list = page.findViewById(R.id.electronic_list_pull_refresh_grid);
        list.setSelection(list.getCount() - 1);
        App.waitFor(() -> shown(myself).contains("2026-07-01 08:30:00"));
        assertFalse(shown(myself).contains("2025年新员工入职班"));

        // the footer at the list's end loads more
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        App.waitFor(() -> list.getCount() > 8);
        list.setSelection(list.getCount() - 1);
        App.waitFor(() -> shown(myself).contains("2025年新员工入职班"));
        assertTrue(shown(myself).contains("2025-07-01 08:52:10"));
        // the thirteen, none twice: seven rows of two, with the list's header and footer
        assertEquals(9, list.getCount());
    }

    @Test
    public void aSearchListsTheSignInsOfClassesItNames() {
        Activity page = signins();
        ((EditText) page.findViewById(R.id.searchET)).setText("入职");
        page.findViewById(R.id.searchBtn).performClick();
        App.waitFor(() -> shown(myself).contains("2025年新员工入职班"));
        assertFalse(shown(myself).contains("2026年客户经理面授班"));
        ListView list = page.findViewById(R.id.electronic_list_pull_refresh_grid);
        assertEquals(3, list.getCount());
    }
}
