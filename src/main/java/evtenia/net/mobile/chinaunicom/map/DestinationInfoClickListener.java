package evtenia.net.mobile.chinaunicom.map;

import com.baidu.mapapi.map.InfoWindow;

import evtenia.net.mobile.chinaunicom.utils.LogUtil;

/**
 * Tapping the destination bubble opens the place name in an external map app, or otherwise in the
 * route dialog.
 */
class DestinationInfoClickListener implements InfoWindow.OnInfoWindowClickListener {
    final MapActivity activity;

    DestinationInfoClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick() {     
        LogUtil.logDebug("onInfoWindowClick");
        // Fall back to the in-app route dialog when no external map app handles the query
        if (!activity.openExternalMap())
            activity.showRouteDialog();
    }
}
