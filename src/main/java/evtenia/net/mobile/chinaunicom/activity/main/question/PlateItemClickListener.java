/*
 * Highlights the tapped row in the adapter, then stores that row's topic id on the activity and
 * loads its content.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;
import android.widget.AdapterView;

import evtenia.net.mobile.chinaunicom.schedule.ScheduleDetail;

class PlateItemClickListener implements AdapterView.OnItemClickListener {

  final QuestionActivity activity;

  PlateItemClickListener(QuestionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    // The highlight uses position minus one, but the item is read at the raw position, so tapping
    // position 3 marks adapter row 2.
    activity.adapter.setSelectedPosition(position - 1);
    activity.adapter.notifyDataSetChanged();

    if (position - 1 < activity.listView.getCount()) {
      ScheduleDetail item = (ScheduleDetail) activity.listView.getItemAtPosition(position);
      activity.topicId = item.getId();
      activity.loadContentHtml(activity.topicId);
    }
  }

}
