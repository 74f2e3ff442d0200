/*
 * Handles the walking button of the route-plan dialog: it sets route type 4 and searches
 * immediately when a position is known, or else sets pendingRoute and starts location so that the
 * first fix runs the search.
 */
package evtenia.net.mobile.chinaunicom.map;

import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;

class WalkingRouteClickListener implements View.OnClickListener {
    final MapActivity activity;
    final RoundCornerDialog dialog;

    WalkingRouteClickListener(MapActivity activity, RoundCornerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.routeType = 4;

        if (activity.currentLatLng == null) {
            activity.pendingRoute = true;
            activity.locationClient.start();
        } else {
            activity.searchRoute();
        }
        this.dialog.dismiss();
    }

}
