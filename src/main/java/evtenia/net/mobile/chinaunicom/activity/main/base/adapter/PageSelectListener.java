/*
 * Callback that receives the index of the newly selected page.
 */
package evtenia.net.mobile.chinaunicom.activity.main.base.adapter;

public interface PageSelectListener {
  public void onPageSelected(int index);
}
