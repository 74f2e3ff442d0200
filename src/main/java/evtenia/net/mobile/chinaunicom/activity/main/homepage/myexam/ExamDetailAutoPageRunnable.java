/*
 * Deferred step that moves ExamDetailActivity's question pager forward by one, but only if the
 * user is not scrolling and the current question is not the last. For example, with 10 questions,
 * index 9 does not advance. In review mode, before submission, it also stops the countdown and
 * shows the stored time for currentIndex.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

class ExamDetailAutoPageRunnable implements Runnable {
    final ExamDetailActivity.RadioCheckedListener activity;

    ExamDetailAutoPageRunnable(ExamDetailActivity.RadioCheckedListener listener) {
        this.activity = listener;
    }

    @Override
    public void run() {
        // 只有当用户不是手动滚动的时候并且当前选中的不是最后一道试题，则滚动到下一道试题，否则不滚动
        if (!activity.activity.userScrolling && activity.activity.currentIndex != activity.activity.questions.size() - 1) {
            // 切换到下一道试题
            activity.activity.questionPager.setCurrentItem(activity.activity.currentIndex + 1);

            if (!activity.activity.submitted && activity.activity.reviewMode) {
                activity.activity.countdownTimer.stop();
                activity.activity.showQuestionTime(activity.activity.currentIndex);
            }
        }
    }
}
