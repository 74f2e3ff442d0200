// Stand-in for Baidu's MapView, a plain replacement: a view that draws no map. Like the real one it
// holds its own zoom controls, which the app may hide.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
		addZoomControls(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addZoomControls(context);
	}

	private void addZoomControls(Context context) {
		ZoomControls controls = new ZoomControls(context);
		controls.setOnZoomInClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomIn());
			}
		});
		controls.setOnZoomOutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomOut());
			}
		});
		addView(controls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}
}
