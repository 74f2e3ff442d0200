/*
 * Receives bitmap load results for PhotoGalleryAdapter and puts a loaded bitmap into the target
 * when the target is an ImageView. Other view types and failed loads leave the view unchanged.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class ImageLoadCallback extends BitmapLoadCallBack<View>{

	final PhotoGalleryAdapter adapter;

	ImageLoadCallback(PhotoGalleryAdapter adapte) {
		super();
		adapter = adapte;
	}
	
	@Override
	public void onLoadCompleted(View view, String arg1, Bitmap bitmap, BitmapDisplayConfig arg3, BitmapLoadFrom from) {
		if (view instanceof ImageView) {
			((ImageView)view).setImageBitmap(bitmap);
		}
	}

	@Override
	public void onLoadFailed(View view, String arg1, Drawable arg2) {

	}
	
}
