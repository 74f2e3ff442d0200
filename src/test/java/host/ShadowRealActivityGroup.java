package host;

import android.app.ActivityGroup;
import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Part of the Robolectric host: activity groups and tab activities run the framework's own code,
 * which asks their LocalActivityManager (ShadowEmbeddingLocalActivityManager) for the children.
 */
@Implements(ActivityGroup.class)
public class ShadowRealActivityGroup extends ShadowActivity {

    @Implements(TabActivity.class)
    public static class ShadowRealTabActivity extends ShadowRealActivityGroup {
    }
}
