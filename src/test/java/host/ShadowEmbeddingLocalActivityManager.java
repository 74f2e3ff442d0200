package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the Robolectric host: embedded activities. The framework's LocalActivityManager starts
 * a group's child activities through ActivityThread, which Robolectric does not run; this starts
 * them with Robolectric's activity controller instead, with the group as their parent, and keeps
 * them by id as the framework does (one activity per id; starting an id again brings its
 * activity back, a new one when the component differs).
 */
@Implements(LocalActivityManager.class)
public class ShadowEmbeddingLocalActivityManager {
    private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
    private Activity parent;
    private String currentId;

    @Implementation
    protected void __constructor__(Activity parent, boolean singleMode) {
        this.parent = parent;
    }

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        ActivityController<? extends Activity> child = children.get(id);
        if (child != null && !intent.getComponent().equals(child.get().getComponentName())) {
            child.pause().stop().destroy();
            child = null;
        }
        ActivityController<? extends Activity> current = currentId == null ? null : children.get(currentId);
        if (current != null && current != child) {
            current.pause();
        }
        if (child == null) {
            child = Robolectric.buildActivity(activityClass(intent), intent);
            shadowOf(child.get()).setParent(parent);
            // not made visible: the group shows the child's window inside its own
            child.create().start().postCreate(null).resume();
            children.put(id, child);
        } else {
            child.newIntent(intent).resume();
        }
        currentId = id;
        return child.get().getWindow();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return currentId == null ? null : children.get(currentId).get();
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> child = children.get(id);
        return child == null ? null : child.get();
    }

    @Implementation
    protected Window destroyActivity(String id, boolean finish) {
        ActivityController<? extends Activity> child = children.remove(id);
        if (child == null) {
            return null;
        }
        child.pause().stop().destroy();
        if (id.equals(currentId)) {
            currentId = null;
        }
        return child.get().getWindow();
    }

    @Implementation
    protected void removeAllActivities() {
        dispatchDestroy(true);
    }

    @Implementation
    protected void dispatchCreate(android.os.Bundle state) {
    }

    @Implementation
    protected void dispatchResume() {
        if (currentId != null) {
            children.get(currentId).resume();
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        if (currentId != null) {
            children.get(currentId).pause();
        }
    }

    @Implementation
    protected void dispatchStop() {
        for (ActivityController<? extends Activity> child : children.values()) {
            child.stop();
        }
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> child : children.values()) {
            child.destroy();
        }
        children.clear();
        currentId = null;
    }
}
