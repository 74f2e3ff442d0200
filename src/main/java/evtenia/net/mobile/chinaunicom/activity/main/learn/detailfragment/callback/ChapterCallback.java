/*
 * Marker interface with no methods.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback;

public interface ChapterCallback {
}
