// Stand-in for Baidu's OverlayManager: puts a group of markers on a BaiduMap, takes them off again,
// and fits the map to them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected final BaiduMap baiduMap;
	private final List<Marker> markers = new ArrayList<Marker>();

	protected OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public abstract List<MarkerOptions> getOverlayOptions();

	public final void addToMap() {
		removeFromMap();
		for (MarkerOptions options : getOverlayOptions()) {
			markers.add(baiduMap.addOverlay(options));
		}
	}

	public final void removeFromMap() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
	}

	/**
	 * Centres the map on the middle of the markers' bounds.
	 */
	public void zoomToSpan() {
		if (markers.isEmpty()) {
			return;
		}
		double south = 90, north = -90, west = 180, east = -180;
		for (Marker marker : markers) {
			LatLng p = marker.getPosition();
			south = Math.min(south, p.latitude);
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			east = Math.max(east, p.longitude);
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((south + north) / 2, (west + east) / 2)));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/**
	 * One marker at the start of each step of the route.
	 */
	protected static List<MarkerOptions> stepMarkers(RouteLine<? extends RouteStep> route) {
		List<MarkerOptions> options = new ArrayList<MarkerOptions>();
		if (route != null) {
			for (RouteStep step : route.getAllStep()) {
				if (step.getEntrace() != null) {
					options.add(new MarkerOptions().position(step.getEntrace().getLocation()));
				}
			}
		}
		return options;
	}
}
