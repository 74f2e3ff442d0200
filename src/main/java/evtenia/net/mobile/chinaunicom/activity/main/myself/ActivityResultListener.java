/*
 * Lets a child activity receive results that its hosting group activity gets.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself;

import android.content.Intent;

public interface ActivityResultListener {
	void onChildResult(int requestCode, int result, Intent data);
}
