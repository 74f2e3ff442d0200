/*
 * Opens the detail of a tapped topic: marks the row selected in the adapter, redraws the list and
 * requests that topic by its id.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;
import android.widget.AdapterView;

import evtenia.net.mobile.chinaunicom.schedule.ScheduleDetail;

class TopicListItemClickListener implements AdapterView.OnItemClickListener {
    final DiscussTopicActivity activity;

    TopicListItemClickListener(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long d) {
        // The adapter index is one less than the list position, e.g. tapping position 3 selects
        // adapter row 2, while getItemAtPosition below takes the raw position.
        activity.adapter.setSelectedPosition(position - 1);
        activity.adapter.notifyDataSetChanged();
        if (position - 1 < activity.listView.getCount()) {
            ScheduleDetail item = (ScheduleDetail) activity.listView.getItemAtPosition(position);
            activity.topicId = item.getId();
            activity.requestTopicDetail(activity.topicId);
        }

    }


}
