/*
 * Closes the sign list screen by finishing the activity when the top bar's back area is tapped.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.sign;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener {

	final MySignActivity activity;

	BackClickListener(MySignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
