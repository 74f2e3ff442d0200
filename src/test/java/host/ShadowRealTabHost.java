package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Part of the Robolectric host: the framework's own TabHost, so that a tab's intent starts its
 * activity (through ShadowEmbeddingLocalActivityManager) instead of only being recorded.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    /** The framework's own TabSpec, which carries the content the real TabHost shows. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
