// Stand-in for Baidu's WalkingRouteOverlay: marks the steps of a walking route on the map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

public class WalkingRouteOverlay extends OverlayManager {
	private WalkingRouteLine route;

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine route) {
		this.route = route;
	}

	@Override
	public List<MarkerOptions> getOverlayOptions() {
		return stepMarkers(route);
	}
}
