/*
 * Horizontal bar, aligned to the bottom, that holds a ZoomRoll bound to the zoom model and slides
 * in or out each time toggleZoomControls is called. Every show or hide runs a 500 ms vertical
 * translation whose distance is the view's current width.
 */
package evtenia.net.mobile.chinaunicom.pdf.poqop.document.views;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import evtenia.net.mobile.chinaunicom.pdf.poqop.document.events.BringUpZoomControlsListener;
import evtenia.net.mobile.chinaunicom.pdf.poqop.document.models.ZoomModel;

public class PageViewZoomControls extends LinearLayout implements
		BringUpZoomControlsListener {

	/**
	 * Returning false leaves touches on the bar unconsumed, so they go on to the parent.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public PageViewZoomControls(Context context, ZoomModel zoomModel) {
		super(context);
		// Before layout the width is 0, so this first show has no visible movement.
		show();

		setOrientation(HORIZONTAL);
		setGravity(Gravity.BOTTOM);

		addView(new ZoomRoll(context, zoomModel));
	}

	public void toggleZoomControls() {
		if (getVisibility() == View.VISIBLE) {
			hide();
		} else {
			show();
		}
	}

	private void show() {
		fade(View.VISIBLE, getWidth(), 0);
	}

	private void hide() {
		fade(View.GONE, 0, getWidth());
	}

	private void fade(int visibility, float startY, float endY) {
		Animation animation = new TranslateAnimation(0, 0, startY, endY);
		animation.setDuration(500);
		startAnimation(animation);
		setVisibility(visibility);
	}
}
