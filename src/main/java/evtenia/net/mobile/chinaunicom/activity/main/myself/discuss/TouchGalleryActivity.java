/*
 * Full-screen viewer that pages through image URLs passed in the intent, opening at a given index.
 * The back key or the pager's touch-exit gesture closes it, and back also plays a zoom-out exit
 * animation.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.gallery.UrlImagePagerAdapter;
import evtenia.net.mobile.chinaunicom.view.GalleryViewPager;

public class TouchGalleryActivity extends Activity {
	private GalleryViewPager viewPager;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first key-down of back is consumed; repeats and other keys go to default
		// handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(0, R.anim.zoom_out);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touch_gallery);
		ArrayList<String> imgUrls = this.getIntent().getStringArrayListExtra(
				"imgurls");
		// Falls back to the first image when "curItem" is absent.
		int curItem = this.getIntent().getIntExtra("curItem", 0);
		UrlImagePagerAdapter urlImagePager = new UrlImagePagerAdapter(this,
				imgUrls);
		viewPager = (GalleryViewPager) findViewById(R.id.viewer);
		// Keeps up to three pages alive on each side of the current one.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(urlImagePager);
		viewPager.setCurrentItem(curItem);
		viewPager.setOnTouchExitListener(new GalleryCloseListener(this));
	}
}
