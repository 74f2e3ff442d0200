/*
 * Base ViewPager adapter for a full-screen image gallery: it holds the image URL list, reports one
 * page per URL, and tracks which page is primary. When the pager makes a different page primary,
 * setPrimaryItem calls reset on the image the GalleryViewPager still shows, records the new
 * position and notifies an optional PageSelectListener. Subclasses create page views in
 * instantiateItem, while destroyItem only detaches them from the container. One BitmapUtils
 * instance is shared statically by all adapter instances.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.gallery;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.view.GalleryViewPager;

public class ImagePagerAdapter extends PagerAdapter {

    final protected List<String> urls;
    protected final Activity activity;
    /**
     * Starts at -1 so the first setPrimaryItem call, for any real position, counts as a change and
     * fires the listener.
     */
    protected int currentPosition = -1;
    protected PageSelectListener pageListener;
    /**
     * Static and assigned only by the first adapter constructed; later adapters reuse it even when
     * built with another Activity.
     */
    protected static BitmapUtils bitmapUtils;

    public ImagePagerAdapter(Activity activity, List<String> urls) {
        this.urls = urls;
        this.activity = activity;
        if (bitmapUtils == null) {
            bitmapUtils = BitmapUtilsHolder.getInstance(activity).getBitmapUtils();
        } 
    }
    
    @Override
    public Parcelable saveState() {
        // Returning null saves no adapter state, and restoreState ignores whatever it is given.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        LogUtil.logDebug("destroyItem");
        // The page object is the View itself, so it is removed directly; the view is not otherwise
        // released, so a subclass can add it again later.
        view.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View v, Object object) {
        // Page objects are the views themselves, so equality matches a child view to its page.
        return v.equals(object);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }
    
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls setPrimaryItem repeatedly while laying out and scrolling; this guard
        // limits the reset and the listener call to real page changes.
        if (currentPosition != position) {
            // The adapter must be attached to a GalleryViewPager, or this cast throws
            // ClassCastException.
            GalleryViewPager galleryContainer = (GalleryViewPager) container;
            if (galleryContainer.currentImageView != null) {
                // currentImageView still points at the page being left, because the subclass
                // reassigns it only after this super call.
                galleryContainer.currentImageView.reset();
            }
            currentPosition = position;
            if (null != pageListener) {
                pageListener.onPageSelected(currentPosition);
            }
        }
    }

    public interface PageSelectListener {
        public void onPageSelected(int position);
    }
}
