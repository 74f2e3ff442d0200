// Stand-in for xUtils 2's BitmapUtils: shows images from a url or a local path in views, handing the
// loading and caching on to Universal Image Loader (set up in MlsApplication).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {
	private final Context context;
	private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * The images are cached where Universal Image Loader was told to cache them; the callers name
	 * that same folder here.
	 */
	public BitmapUtils(Context context, String diskCachePath) {
		this(context);
	}

	/**
	 * Universal Image Loader runs all loads on one shared pool, sized in MlsApplication.
	 */
	public BitmapUtils configThreadPoolSize(int threadPoolSize) {
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		defaultConfig.setLoadingImage(resId);
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		defaultConfig.setLoadFailedImage(resId);
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	/**
	 * Without a callback the bitmap, or the load-failed image, is put on the view; with one, the
	 * callback is handed the bitmap or told of the failure.
	 */
	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		String source = uri;
		if (source != null && source.startsWith("/")) {
			source = ImageDownloader.Scheme.FILE.wrap(source);
		}
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(defaultConfig.getLoadingImage());
		ImageAware target = container instanceof ImageView
				? new ImageViewAware((ImageView) container) : new BackgroundAware(container);
		if (callBack == null) {
			options.showImageOnFail(defaultConfig.getLoadFailedImage())
					.showImageForEmptyUri(defaultConfig.getLoadFailedImage());
			ImageLoader.getInstance().displayImage(source, target, options.build());
			return;
		}
		options.displayer(new BitmapDisplayer() {
			@Override
			public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
				BitmapLoadFrom from = loadedFrom == LoadedFrom.MEMORY_CACHE ? BitmapLoadFrom.MEMORY_CACHE
						: loadedFrom == LoadedFrom.DISC_CACHE ? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI;
				callBack.onLoadCompleted(container, uri, bitmap, defaultConfig, from);
			}
		});
		ImageLoader.getInstance().displayImage(source, target, options.build(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// An empty uri completes with no bitmap and never reaches the displayer
				if (loadedImage == null) {
					failed(container, uri, callBack);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				failed(container, uri, callBack);
			}
		});
	}

	private <T extends View> void failed(T container, String uri, BitmapLoadCallBack<T> callBack) {
		int resId = defaultConfig.getLoadFailedImage();
		Drawable drawable = resId == 0 ? null : context.getResources().getDrawable(resId);
		callBack.onLoadFailed(container, uri, drawable);
	}

	/**
	 * A view other than an ImageView shows the image as its background.
	 */
	private static class BackgroundAware extends ViewAware {
		BackgroundAware(View view) {
			super(view);
		}

		@Override
		protected void setImageDrawableInto(Drawable drawable, View view) {
			view.setBackground(drawable);
		}

		@Override
		protected void setImageBitmapInto(Bitmap bitmap, View view) {
			view.setBackground(new android.graphics.drawable.BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
