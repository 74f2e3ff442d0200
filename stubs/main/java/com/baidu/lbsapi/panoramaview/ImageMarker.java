// Stand-in for Baidu's ImageMarker: an image pinned to a point of a street panorama.
package com.baidu.lbsapi.panoramaview;

import android.graphics.drawable.Drawable;

import com.baidu.pplatform.comapi.basestruct.GeoPoint;

public class ImageMarker {
	private final GeoPoint point;
	private Drawable marker;
	private OnTabMarkListener listener;

	public ImageMarker(GeoPoint point) {
		this.point = point;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public void setOnTabMarkListener(OnTabMarkListener listener) {
		this.listener = listener;
	}
}
