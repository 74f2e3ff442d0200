// Stand-in for Baidu's TransitRouteOverlay: marks the steps of a transit route on the map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.List;

public class TransitRouteOverlay extends OverlayManager {
	private TransitRouteLine route;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine route) {
		this.route = route;
	}

	@Override
	public List<MarkerOptions> getOverlayOptions() {
		return stepMarkers(route);
	}
}
