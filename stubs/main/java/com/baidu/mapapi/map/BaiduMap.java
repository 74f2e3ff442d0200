// Stand-in for Baidu's BaiduMap, a plain replacement with no map data behind it: it keeps the map's
// centre, zoom level, markers, info window and the device's position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 21;

	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng center = new LatLng(39.915, 116.404);
	private float zoom = 12;
	private InfoWindow infoWindow;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private OnMarkerClickListener markerClickListener;

	BaiduMap() {
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	void removeMarker(Marker marker) {
		markers.remove(marker);
	}

	/**
	 * Removes every marker and the info window.
	 */
	public void clear() {
		markers.clear();
		infoWindow = null;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		float newZoom = Float.isNaN(update.zoom) ? zoom + update.zoomBy : update.zoom;
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
