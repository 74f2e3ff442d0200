/*
 * Backs a comment's picture grid. It keeps one URL list for the gallery and shows at most the
 * first nine entries of a second list as cells. Each cell is inflated once, with its ImageView
 * held in an ImageViewHolder tag, and loaded with the content image loader after
 * TextUtil.toAbsoluteUrl.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;

public class ImageGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;
    /**
     * Returned by getImageUrls; CommentAdapter compares this reference with ==, and the gallery
     * listener sends it as the URLs to open.
     */
    private List<String> imageUrls;
    private List<String> displayUrls;

    public ImageGridAdapter(Context context, List<String> originals, List<String> imageUrls) {
        this.inflater = LayoutInflater.from(context);
        bitmapUtils = BitmapUtilsHolder.getInstance(context).getInteractBitmapUtils();
        this.imageUrls = originals;
        displayUrls = new ArrayList<String>();
        // The loop stops at the list's end or at index 9: 12 URLs give 9 cells (indexes 0–8), and
        // 4 give 4. The cap applies only to displayUrls, not to the list getImageUrls returns.
        for (int i = 0 ; i < imageUrls.size() && i != 9 ; i++){
            displayUrls.add(imageUrls.get(i));
        }
    }

    public List<String> getImageUrls(){
        return this.imageUrls;
    }

    @Override
    public int getCount() {
        return displayUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return displayUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every id is 0; the grid click listener works from the position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = inflater.inflate(R.layout.comment_pic_grid_item, null);
            holder.image = (ImageView)  convertView.findViewById(R.id.picture);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        bitmapUtils.display(holder.image, TextUtil.toAbsoluteUrl(displayUrls.get(position)));
        return convertView;
    }

    public final class ImageViewHolder {
        public ImageView image;
    }


}
