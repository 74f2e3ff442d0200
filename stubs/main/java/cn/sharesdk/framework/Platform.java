// Stand-in for ShareSDK's Platform: one sharing target. share() reports its outcome to the action
// listener later on the main thread, so a listener set just after the call still hears it.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
	protected static final int ACTION_SHARE = 9;

	protected final Context context;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onError(Platform.this, ACTION_SHARE, shareError());
				}
			}
		});
	}

	/**
	 * Why this platform cannot share here.
	 */
	protected abstract Throwable shareError();

	/**
	 * What to share.
	 */
	public static class ShareParams {
		private int shareType;
		private String title;
		private String text;
		private String url;
		private String imageUrl;
		private String imagePath;
		private Bitmap imageData;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}
	}
}
