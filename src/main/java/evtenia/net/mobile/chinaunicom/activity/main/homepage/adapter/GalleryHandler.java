/*
 * Advances the gallery one step per message. While the adapter's autoScrolling is set, it selects
 * virtualPosition and then increments it, so each message moves one item on.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.adapter;

import android.os.Handler;
import android.os.Message;

class GalleryHandler extends Handler {

	final PhotoGalleryAdapter adapter;

	GalleryHandler(PhotoGalleryAdapter adapte) {
		super();
		adapter = adapte;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (adapter.autoScrolling) {
			adapter.gallery.setSelection(adapter.virtualPosition++);
		}
		super.handleMessage(msg);
	}
	
}
