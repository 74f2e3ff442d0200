/*
 * Closes the list activity it was built with when its view is clicked; initTitleBar attaches it to
 * the back area.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {

	final TrainClassListActivity owner;

	BackClickListener(TrainClassListActivity trainclasslistactivity) {
		owner = trainclasslistactivity;
	}

	@Override
	public void onClick(View view) {
		owner.finish();
	}
}
