// Stand-in for Baidu's street panorama view, a plain replacement: there is no panorama service here,
// so the view stays empty and every panorama asked for fails to load.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PanoramaView extends View {
	private final List<ImageMarker> markers = new ArrayList<ImageMarker>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PanoramaViewListener listener;
	private int imageLevel;
	private boolean showTopoLink;
	private boolean zoomGestureEnabled;
	private boolean rotateGestureEnabled;

	public PanoramaView(Context context) {
		super(context);
	}

	public PanoramaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPanoramaImageLevel(int level) {
		imageLevel = level;
	}

	public void setPanoramaViewListener(PanoramaViewListener listener) {
		this.listener = listener;
	}

	public void setShowTopoLink(boolean show) {
		showTopoLink = show;
	}

	public void setZoomGestureEnabled(boolean enabled) {
		zoomGestureEnabled = enabled;
	}

	public void setRotateGestureEnabled(boolean enabled) {
		rotateGestureEnabled = enabled;
	}

	public void addMarker(ImageMarker marker) {
		markers.add(marker);
	}

	/**
	 * Loading begins at once and its failure is reported afterwards on the main thread.
	 */
	public void setPanorama(double longitude, double latitude) {
		final PanoramaViewListener current = listener;
		if (current == null) {
			return;
		}
		current.onLoadPanoramBegin();
		handler.post(new Runnable() {
			@Override
			public void run() {
				current.onLoadPanoramaError();
			}
		});
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		markers.clear();
		listener = null;
	}
}
