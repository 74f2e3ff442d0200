/*
 * Keeps one process-wide, last-in-first-out stack of activities that screens push when they are
 * created. Callers use it to read the top activity, to finish a single activity, to finish every
 * activity above a given class, or to finish all of them. Each pop calls finish() on the activity
 * and then removes it from the shared static stack.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.app.Activity;

import java.util.Stack;

/*
* 后进先出
*/
public class ActivityStack {
    /**
     * Static and created lazily by the first pushActivity call, so currentActivity returns null
     * until something has been pushed.
     */
    private static Stack<Activity> activityStack;
    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }

        return instance;
    }

    /**
     * Calls finish() before removing the activity, so it is finished even if removal then throws;
     * any exception is swallowed and a null activity is ignored.
     */
    public void popActivity(Activity activity) {

        if (activity != null) {
            try {
                System.out.println( "popactivity:" + activity.getClass() );
                activity.finish();
                activityStack.remove(activity);
            }
            catch (Exception e){

            }

        }
    }

    /**
     * Matches the exact runtime class with equals, not subclasses. For example, with the stack
     * [Main, List, Detail], popUntilClass(Main.class) finishes Detail and then List and keeps
     * Main; if no activity matches, the whole stack is emptied.
     */
    public void popUntilClass(Class cls) {

        while( true ) {
            Activity activity = currentActivity();
            System.out.println( "activity:" + (activity == null ? null : activity.getClass()) );
            System.out.println( "aaactivity" + cls );
            if( activity != null ) {
                if( !activity.getClass().equals(cls) ) {
                    this.popActivity( activity );
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Peeks without removing; the top is the most recently pushed element.
     */
    public Activity currentActivity() {
        Activity activity = null;
        if(activityStack != null && !activityStack.empty()) {
            activity = activityStack.lastElement();
        }

        return activity;
    }

    public void pushActivity(Activity activity) {
        if(activityStack == null) {
            activityStack = new Stack();
        }

        activityStack.add(activity);
    }

    /**
     * Finishes and removes activities from the top until the stack is empty, and returns once it
     * finds the stack null or of size zero.
     */
    public void clearStack() {
        while(true) {
            try {
                Activity activity = this.currentActivity();
                System.out.println( "popactivity:" + activity.getClass() );
                if (activity == null){
                    return;
                }
                this.popActivity( activity );
            } catch (Exception e) {
                if( activityStack==null || activityStack.size() ==0 ) {
                    return;
                }
            }
        }
    }
}
