/*
 * Applies messages to ExamDetailActivity on the handler's thread, reading and writing its fields
 * directly. Codes 0 (questions loaded), 1 (timer tick) and 2 (time up) go through the switch. Code
 * 3 is checked after the switch and needs a String obj holding the submit result.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

class ExamDetailHandler extends Handler {

	final ExamDetailActivity activity;

	ExamDetailHandler(ExamDetailActivity examdetailactivity) {
		super();
		activity = examdetailactivity;
	}

	public void handleMessage(Message message) {

		switch (message.what) {
		case 0:
			if (activity.questions != null) {
				activity.buildQuestionViews();
				activity.pagerAdapter = activity.new QuestionPagerAdapter(activity.questionViews);
				activity.questionPager.setAdapter(activity.pagerAdapter);
				activity.questionPager.setCurrentItem(0);
				// In this mode the countdown starts from the first question's own seconds in
				// questionTimes. Otherwise totalTime seconds become milliseconds, so 90 becomes
				// 90000.
				if (activity.reviewMode) {
					activity.totalTime = ((Long) activity.questionTimes.get(0))
							.longValue();
					activity.countdownText.setText(activity.timeFormat
							.format(new Date(activity.totalTime * 1000L)));
				} else {
					activity.startTime = activity.totalTime * 1000L;
					activity.countdownText.setText(activity.timeFormat
							.format(new Date(activity.startTime)));
				}
				activity.startCountdown();
				activity.showContent();
			} else {
				activity.showError();
			}
			break;
		case 1:
			activity.countdownText.setText(activity.timeFormat.format(new Date(
					activity.totalTime * 1000L)));
			break;
		case 2:
			// When time is up in normal mode, the answers are submitted at once. In the other mode
			// the pager moves to the next page and the timer restarts, and the answers are
			// submitted only after the last page. Nothing happens once submitted is set.
			if (!activity.submitted)
				if (!activity.reviewMode) {
					activity.submitAnswers();
				} else {
					if (activity.currentIndex + 1 < activity.pagerAdapter
							.getPageCount()) {
						activity.countdownTimer.paused = false;
						activity.questionPager
								.setCurrentItem(activity.currentIndex + 1);
						activity.countdownTimer.start();
						activity.onQuestionChanged(activity.currentIndex);
					} else {
						activity.submitAnswers();
					}
				}
			break;

		}

		if (message.what == 3 && message.obj != null) {
			activity.closeDialog();
			// Only the reply "Y" counts as success. Any other string shows the network error
			// dialog.
			if (((String) message.obj).equals("Y")) {
				activity.submitted = true;
				activity.showExamResult(
						String.valueOf(activity.examInfo.getEndTime()));
			} else {
				activity.showNetworkErrorDialog();
			}
			activity.countdownText.setText(activity.timeFormat.format(new Date(
					0L)));

		}

	}
}
