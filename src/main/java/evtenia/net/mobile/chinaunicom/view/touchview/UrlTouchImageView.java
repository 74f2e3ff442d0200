package evtenia.net.mobile.chinaunicom.view.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;

/**
 * 按地址加载的可缩放图片，加载时显示进度；加载失败的可再次加载
 */
public class UrlTouchImageView extends RelativeLayout {

	private final TouchImageView imageView;
	private final ProgressBar progressBar;
	private boolean loading = false;
	private boolean loaded = false;

	public UrlTouchImageView(Context context) {
		super(context);
		imageView = new TouchImageView(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		progressBar.setVisibility(GONE);
		addView(progressBar, params);
	}

	public TouchImageView getImageView() {
		return imageView;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setDisplayUrl(String url) {
		loading = true;
		progressBar.setVisibility(VISIBLE);
		BitmapUtilsHolder.getInstance(getContext()).getBitmapUtils().display(imageView, url,
				new BitmapLoadCallBack<TouchImageView>() {
					@Override
					public void onLoadCompleted(TouchImageView container, String uri, Bitmap bitmap,
							BitmapDisplayConfig config, BitmapLoadFrom from) {
						container.setImageBitmap(bitmap);
						loading = false;
						loaded = true;
						progressBar.setVisibility(GONE);
					}

					@Override
					public void onLoadFailed(TouchImageView container, String uri, Drawable drawable) {
						container.setImageDrawable(drawable);
						loading = false;
						progressBar.setVisibility(GONE);
					}
				});
	}
}
