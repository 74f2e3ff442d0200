/*
 * Writes log lines to Android's Log under one tag. Each message is prefixed with the class,
 * method, line number and source file of the code that called the logger. Each of the three public
 * methods checks the enabled flag, finds the caller's frame with caller(), builds the same prefix
 * and logs at its own level.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.util.Log;

public final class LogUtil {
    public static boolean verbose = false;
    /**
     * When false, all three log methods return without walking the stack.
     */
    private static boolean enabled = true;
    private static String TAG = "DOE.LogTracker";

    /**
     * The method that called this logger: the frame after this class's own. Its index differs
     * between runtimes (the VM's own frames come first on some), so it is looked up, not fixed.
     */
    private static StackTraceElement caller() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int i = 0;
        // The first loop skips the runtime and Thread frames up to the first LogUtil frame. The
        // second loop then passes every LogUtil frame, both caller() and the log method, and lands
        // on the caller.
        while (i < trace.length && !LogUtil.class.getName().equals(trace[i].getClassName())) {
            i++;
        }
        // Stopping at trace.length - 1 keeps the index inside the array even if every remaining
        // frame belongs to LogUtil.
        while (i < trace.length - 1 && LogUtil.class.getName().equals(trace[i].getClassName())) {
            i++;
        }
        return trace[i];
    }

    /**
     * Error message
     */
    public static void logError(String errorStr) {
        if (enabled) {
            StackTraceElement traceElement = caller();
            // Produces text like "Foo.bar()  \n Line:42  (Foo.java)-->message", with a line break
            // after the method name.
            String message = String.format("%s.%s()  \n Line:%d  (%s)", traceElement.getClassName(), traceElement.getMethodName(),
                    Integer.valueOf(traceElement.getLineNumber()), traceElement.getFileName()) + "-->" + errorStr;

            Log.e(TAG, message);
        }
    }

    /**
     * Info message
     */
    public static void logInfo(String InfoStr) {
        if (enabled) {
            StackTraceElement traceElement = caller();
            String message = String.format("%s.%s()  \n Line:%d  (%s)", traceElement.getClassName(), traceElement.getMethodName(),
                    Integer.valueOf(traceElement.getLineNumber()), traceElement.getFileName()) + "-->" + InfoStr;

            Log.i(TAG, message);
        }
    }

    /**
     * Debug message
     */
    public static void logDebug(String debugStr) {
        if (enabled) {
            StackTraceElement traceElement = caller();
            String message = String.format("%s.%s()  \n Line:%d  (%s)", traceElement.getClassName(), traceElement.getMethodName(),
                    Integer.valueOf(traceElement.getLineNumber()), traceElement.getFileName()) + "-->" + debugStr;

            Log.d(TAG, message);
        }
    }
}
