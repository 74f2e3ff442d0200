/*
 * Timer task that counts ticks in PrepareExamActivity's elapsedSeconds and closes the wait dialog
 * on exactly the tenth tick since the last reset.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import java.util.TimerTask;

class PrepareExamTimerTask extends TimerTask {

	final PrepareExamActivity activity;

	PrepareExamTimerTask(PrepareExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.elapsedSeconds++;
		// For example, after a reset to 0, ticks 1 to 9 do nothing and tick 10 closes the dialog;
		// ticks 11 and later never close it again until the next reset.
		if (activity.elapsedSeconds == 10) {
			activity.closeDialog();
		}
	}
}
