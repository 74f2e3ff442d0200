/*
 * Marks the tapped answer as selected in the adapter, redraws the list, and then passes the tapped
 * position on to the activity's selection logic.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;
import android.widget.AdapterView;

class AnswerItemClickListener implements AdapterView.OnItemClickListener {

    final QuestionAnswerActivity activity;

    AnswerItemClickListener(QuestionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // List positions run one ahead of adapter indexes here: tapping position 1 selects adapter
        // index 0.
        activity.adapter.setSelectedPosition(position - 1);
        activity.adapter.notifyDataSetChanged();

        if (position - 1 < activity.listView.getCount()) {
            // The unadjusted position is passed to selectComment, not the index used for the
            // adapter.
            activity.selectComment(position);
        }
    }
}
