// Stand-in for Baidu's BitmapDescriptor: the image of a marker or an info window, from a drawable
// resource or from a view.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
	final int resourceId;
	final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}
}
