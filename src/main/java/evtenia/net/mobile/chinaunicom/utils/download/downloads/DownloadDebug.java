package evtenia.net.mobile.chinaunicom.utils.download.downloads;

/**
 * Both flags are compile-time constants, so log blocks guarded by them are dropped when they are
 * false.
 */
public class DownloadDebug {
    /** Use debug versions of logging */
    public static final boolean debug = false;
    public static final boolean verbose = false;
}
