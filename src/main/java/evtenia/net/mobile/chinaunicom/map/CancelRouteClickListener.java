/*
 * Closes the route-plan dialog from its back button, leaving the route type, any pending request
 * and any drawn route as they were.
 */
package evtenia.net.mobile.chinaunicom.map;

import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;

class CancelRouteClickListener implements View.OnClickListener {
    final MapActivity activity;
    final RoundCornerDialog dialog;

    CancelRouteClickListener(MapActivity activity, RoundCornerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }

}
