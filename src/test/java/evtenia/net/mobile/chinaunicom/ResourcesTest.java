package evtenia.net.mobile.chinaunicom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void resourcesAreFoundThroughTheFirstCommitsIds() {
        Context context = RuntimeEnvironment.getApplication();
        // the ids the first commit's R gives app_name, the colour black and the play button
        assertEquals("移动学习", context.getString(2131492880));
        assertEquals(0xff000000, context.getColor(0x7f0a0010));
        assertTrue(context.getDrawable(0x7f02020f) instanceof BitmapDrawable);
    }
}
