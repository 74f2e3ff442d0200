/*
 * Applies the result of a topic list load to the topic screen. Code 1 switches to the error
 * layout. Any other code adds the loaded items to the adapter, ends the pull refresh and clears
 * the loading flag. It then shows the detail for the first topic, or hides the detail area when
 * there are none.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinaunicom.schedule.ScheduleDetail;

class TopicLoadHandler extends Handler {
    final DiscussTopicActivity activity;

    TopicLoadHandler(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        if(msg.what == 1){
            // The bottom bar is made invisible but keeps its space, while the add-topic button is
            // removed from the layout.
            activity.bottomLayout.setVisibility(View.INVISIBLE);
            activity.errorLayout.setVisibility(View.VISIBLE);
            activity.addTopicButton.setVisibility(View.GONE);
        }else{
            activity.adapter.addTopics(activity.items);
            activity.listView.onRefreshComplete();
            activity.loading = false;
            if(activity.items.size() > 0){
                // The first topic is read at list position 1, matching the one-row offset used on
                // the comment list. Its id becomes topicId before its detail is requested.
                ScheduleDetail element = (ScheduleDetail) activity.listView.getItemAtPosition(1);
                activity.topicId = element.getId();
                activity.requestTopicDetail(activity.topicId);
                if(activity.detailLayout.getVisibility() != View.VISIBLE){
                    activity.detailLayout.setVisibility(View.VISIBLE);
                }
            }else{
                // With no topics, the detail is hidden.
                if(activity.detailLayout.getVisibility() == View.VISIBLE){
                    activity.detailLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
