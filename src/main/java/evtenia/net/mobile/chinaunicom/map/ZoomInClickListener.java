/*
 * Zooms the activity's map in by one level, without animation, each time the layout's zoom-in
 * control is tapped.
 */
package evtenia.net.mobile.chinaunicom.map;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;

class ZoomInClickListener implements View.OnClickListener {
    final MapActivity activity;

    ZoomInClickListener(MapActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onClick(View view) {
		activity.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
	}

}
