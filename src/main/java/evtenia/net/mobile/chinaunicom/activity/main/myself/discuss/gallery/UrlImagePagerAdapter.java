/*
 * Gallery adapter that builds one full-size UrlTouchImageView per URL up front and loads each
 * image only when its page becomes primary. instantiateItem re-adds the prebuilt view for a
 * position, and setPrimaryItem points the GalleryViewPager's currentImageView at that page's inner
 * image view before starting a load from the absolute URL.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.gallery;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.view.GalleryViewPager;
import evtenia.net.mobile.chinaunicom.view.touchview.UrlTouchImageView;

/**
 * 基于URL的Gallery图片切换Adapter
 */
public class UrlImagePagerAdapter extends ImagePagerAdapter {

    /**
     * Matches urls by index and lives as long as the adapter, so a destroyed page is reattached
     * rather than rebuilt and keeps an image it already loaded.
     */
    List<UrlTouchImageView> imageViews = new ArrayList<UrlTouchImageView>();

    public UrlImagePagerAdapter(Activity activity, List<String> url) {
        super(activity, url);
        for (String s : url) {
            UrlTouchImageView d = new UrlTouchImageView(this.activity);
            d.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageViews.add(d);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        UrlTouchImageView imageView = imageViews.get(position);
        // Index 0 inserts the view below existing children.
        container.addView(imageView, 0);
        return imageView;
    }
    
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Runs first, so the outgoing page's image is reset before currentImageView is reassigned
        // below.
        super.setPrimaryItem(container, position, object);
        GalleryViewPager galleryContainer = (GalleryViewPager) container;
        galleryContainer.currentImageView = ((UrlTouchImageView) object).getImageView();
        UrlTouchImageView imageView = imageViews.get(position);
        // Checking both flags prevents a second request when the user swipes back to a page that
        // is already loaded or still loading.
        if (!imageView.isLoaded() && !imageView.isLoading()) {
            imageView.setDisplayUrl(TextUtil.toAbsoluteUrl(urls.get(position)));
        }
    }

}
