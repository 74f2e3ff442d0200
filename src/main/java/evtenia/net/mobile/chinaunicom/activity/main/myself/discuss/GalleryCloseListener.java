/*
 * Closes the touch gallery screen when its pager reports a close gesture.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.view.GalleryViewPager;

class GalleryCloseListener implements GalleryViewPager.OnGalleryCloseListener {
    final TouchGalleryActivity activity;

    GalleryCloseListener(TouchGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.finish();
        // Called right after finish, so the leaving screen plays zoom_out and the screen coming
        // back gets no animation, since 0 is passed.
        activity.overridePendingTransition(0, R.anim.zoom_out);
    }
}
