// Stand-in for xUtils 2's BitmapDisplayConfig: the images a BitmapUtils shows while loading and
// after a failure.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
	private int loadingImage;
	private int loadFailedImage;

	public int getLoadingImage() {
		return loadingImage;
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public int getLoadFailedImage() {
		return loadFailedImage;
	}

	public void setLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}
}
