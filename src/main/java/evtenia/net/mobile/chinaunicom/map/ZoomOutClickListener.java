/*
 * Zooms the activity's map out by one level, without animation, each time the layout's zoom-out
 * control is tapped.
 */
package evtenia.net.mobile.chinaunicom.map;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;

class ZoomOutClickListener implements View.OnClickListener {
    final MapActivity activity;

    ZoomOutClickListener(MapActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onClick(View view) {
		activity.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
	}

}
