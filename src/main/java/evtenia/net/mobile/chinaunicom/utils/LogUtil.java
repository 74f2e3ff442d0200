package evtenia.net.mobile.chinaunicom.utils;

import android.util.Log;

public final class LogUtil {
    public static boolean verbose = false;
    private static boolean enabled = true;
    private static String TAG = "DOE.LogTracker";

    /**
     * Error message
     */
    public static void logError(String errorStr) {
        if (enabled) {
            // index 3 is the method that called this logger
            StackTraceElement traceElement = Thread.currentThread().getStackTrace()[3];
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
            // index 3 is the method that called this logger
            StackTraceElement traceElement = Thread.currentThread().getStackTrace()[3];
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
            // index 3 is the method that called this logger
            StackTraceElement traceElement = Thread.currentThread().getStackTrace()[3];
            String message = String.format("%s.%s()  \n Line:%d  (%s)", traceElement.getClassName(), traceElement.getMethodName(),
                    Integer.valueOf(traceElement.getLineNumber()), traceElement.getFileName()) + "-->" + debugStr;

            Log.d(TAG, message);
        }
    }
}
