/*
 * Opens the question list for the tapped plate. It looks the child up in the activity's childItems
 * by group and child position and passes its id and name as the "plateid" and "platetitle" extras.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

class PlateChildClickListener implements ExpandableListView.OnChildClickListener {

    final QuestionPlateActivity activity;

    PlateChildClickListener(QuestionPlateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView refreshableView,
                                View view, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent();
        intent.putExtra("plateid", activity.childItems.get(groupPosition).get(childPosition).getId());
        intent.putExtra("platetitle", activity.childItems.get(groupPosition).get(childPosition).getName());
        intent.setClass(activity, QuestionActivity.class);
        activity.startActivity(intent);

        // Returning false tells the ExpandableListView the click was not consumed.
        return false;
    }
}
