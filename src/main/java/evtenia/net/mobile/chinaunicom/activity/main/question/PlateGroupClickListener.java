package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;
import android.widget.ExpandableListView;

import evtenia.net.mobile.chinaunicom.layout.Widget;

/**
 * Expands or collapses the tapped plate group itself and keeps that group's Widget visible flag in
 * step with the new state. It then refreshes the adapter.
 */
class PlateGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final QuestionPlateActivity activity;

    PlateGroupClickListener(QuestionPlateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView refreshableView, View view,
                                int groupPosition, long id) {
        Widget parent = activity.groupItems.get(groupPosition);

        // The flag, not the list, decides the direction, so it must start out matching the group's
        // real expanded state.
        if (parent.isVisible()) {
            parent.setVisible(false);
            activity.questionList.collapseGroup(groupPosition);
        } else {
            parent.setVisible(true);
            activity.questionList.expandGroup(groupPosition);
        }

        activity.adapter.notifyDataSetChanged();

        // Returning true consumes the click, so the list does not toggle the group a second time.
        return true;
    }
}
