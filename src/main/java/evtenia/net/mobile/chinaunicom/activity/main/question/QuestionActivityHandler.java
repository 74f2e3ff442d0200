/*
 * Runs on the UI thread once topics load: it appends them to the adapter, ends the refresh state
 * and clears isLoading. When topics exist, it loads the detail content of the item at list
 * position 1 and shows the detail area.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinaunicom.schedule.ScheduleDetail;

class QuestionActivityHandler extends Handler {
    final QuestionActivity activity;

    QuestionActivityHandler(QuestionActivity question) {
        activity = question;
    }

    @Override
    public void handleMessage(Message message) {
        activity.adapter.addItems(activity.topicItems);
        activity.listView.onRefreshComplete();
        activity.isLoading = false;

        if (activity.topicItems.size() > 0) {
            ScheduleDetail topic = (ScheduleDetail) activity.listView.getItemAtPosition(1);
            activity.topicId = topic.getId();

            activity.loadContentHtml(activity.topicId);
            if (activity.topicDetailLayout.getVisibility() != View.VISIBLE)
                activity.topicDetailLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the detail area while keeping its space in the layout.
            if (activity.topicDetailLayout.getVisibility() == View.VISIBLE)
                activity.topicDetailLayout.setVisibility(View.INVISIBLE);
        }
    }
}
