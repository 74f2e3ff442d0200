/*
 * Receives gallery banner loads: on success it puts the bitmap into the target view when that view
 * is an ImageView, and on failure it leaves the view unchanged.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.provincerecommend.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class GalleryImageCallback extends BitmapLoadCallBack<View> {
	final GalleryAdapter adapter;

	GalleryImageCallback(GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {

		// The loader types the target as View, so it is checked before the cast.
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		}
	}

	/**
	 * No fallback image is set on failure.
	 */
	@Override
	public void onLoadFailed(View container, String uri, Drawable drawable) {
	}
}
