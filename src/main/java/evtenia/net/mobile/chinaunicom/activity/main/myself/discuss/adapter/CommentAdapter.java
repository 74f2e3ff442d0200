/*
 * Binds a list of CommentItem objects to list rows. Each row layout is inflated once per recycled
 * view, and its child views are cached in a CommentViewHolder stored as the view's tag. Each
 * getView call fills in the avatar, name, time, HTML content, an optional quoted block and an
 * adopted label, and sets a background that marks the selected position. Attached pictures go
 * either to a single ImageView or to a GridView backed by ImageGridAdapter. Taps on them reach two
 * shared listeners, which read the activity field to start the gallery screen.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.image.HtmlImageGetter;
import evtenia.net.mobile.chinaunicom.model.comment.CommentItem;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;

public class CommentAdapter extends ArrayAdapter {

    /**
     * Package-visible because ImageGalleryClickListener and ImageViewClickListener read it to
     * start TouchGalleryActivity.
     */
    BaseActivity activity;
    /**
     * getCount, getItem and getView read this field rather than the list handed to super, so
     * setComments changes what the list shows.
     */
    private List<CommentItem> comments;
    private BitmapUtils bitmapUtils;
    private BitmapUtils contentBitmapUtils;
    private LayoutInflater inflater;
    private HtmlImageGetter htmlImageGetter;
    private int selectedPosition = 0; //默认显示选中 第1个item

    /**
     * One instance serves every picture grid; it finds the tapped URLs through the clicked grid's
     * own adapter, so it needs no per-row state.
     */
    private AdapterView.OnItemClickListener gridItemClickListener =  new ImageGalleryClickListener(this) ;
    /**
     * One instance serves every single-picture row; it reads its URL list from the tapped view's
     * tag, which getView sets before attaching it.
     */
    private View.OnClickListener imageClickListener = new ImageViewClickListener(this);

    public CommentAdapter(BaseActivity activity, List<CommentItem> comments) {
        super(activity, 0, comments);
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.comments = comments;

        // Avatar loader, set to three threads with a default head image while loading;
        // contentBitmapUtils is left as obtained and loads single attached pictures.
        bitmapUtils = BitmapUtilsHolder.getInstance(activity).getDiscussBitmapUtils();
        bitmapUtils.configThreadPoolSize(3).configDefaultLoadingImage(R.drawable.head_default_img);

        contentBitmapUtils = BitmapUtilsHolder.getInstance(activity).getInteractBitmapUtils();
        htmlImageGetter = new HtmlImageGetter(this.activity);

    }

    /**
     * Only stores the index and does not notify, so backgrounds change when rows are next bound
     * through getView.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Swaps the backing list and redraws; the list must not be null, since getCount calls size()
     * on it.
     */
    public void setComments(List<CommentItem> comments) {
        this.comments = comments;
        this.notifyDataSetChanged();
    }

    public CommentItem getComment(int position) {
        return comments.get(position);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentItem comment = comments.get(position);
        CommentViewHolder holder;
        // A new row is built only when there is no recycled view; otherwise the holder saved in
        // the tag gives the child views without further lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_listview_item, null);
            holder = new CommentViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.comment_listitem_userface);
            holder.username = (TextView) convertView.findViewById(R.id.comment_listitem_username);
            holder.time = (TextView) convertView.findViewById(R.id.topic_listitem_dtime);
            holder.content = (TextView) convertView.findViewById(R.id.comment_listitem_content);

            holder.refers = (LinearLayout) convertView.findViewById(R.id.comment_listitem_refers);
            holder.referContent = (TextView) convertView.findViewById(R.id.comment_listitem_refers_content);
            holder.referDate = (TextView) convertView.findViewById(R.id.comment_listitem_refers_date);

            holder.adoptedLabel = (TextView) convertView.findViewById(R.id.comment_listitem_is_adopt);
            holder.picGrid = (GridView) convertView.findViewById(R.id.comment_pic_gridview);
            holder.picImage = (ImageView) convertView.findViewById(R.id.comment_pic_img);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        bitmapUtils.display(holder.avatar, comment.getAvatarUrl());
        holder.username.setText(comment.getName());
        holder.time.setText(String.valueOf(comment.getTime()));
        // The test uses the raw content after TextUtil.removeImgTags: if that is "" or "<p></p>"
        // the text view is hidden; otherwise getContent() is rendered, with htmlImageGetter
        // supplying inline images.
        String rawContent = TextUtil.removeImgTags(comment.getRawContent());
        if(rawContent.equals("") || rawContent.equals("<p></p>")) {
            // Every branch below sets visibility, text or background both ways, because a recycled
            // row keeps whatever the previous comment set.
            holder.content.setVisibility(View.GONE);
        } else{
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(Html.fromHtml(comment.getContent(), htmlImageGetter, null));
        }

        if (!TextUtil.isBlank(comment.getQuoteContent())) {
            holder.refers.setVisibility(View.VISIBLE);
            // The quoted name goes into the referDate view, and the main content switches to the
            // background drawn for a quote.
            holder.referDate.setText(comment.getQuoteName());
            holder.referContent.setText(Html.fromHtml(comment.getQuoteContent()));
            holder.content.setBackgroundResource(R.drawable.comment_main_content_ref_bg);
        } else {
            holder.refers.setVisibility(View.GONE);
            holder.content.setBackgroundResource(R.drawable.comment_main_content_bg);
        }

        if (comment.isAdopted()) {
            holder.adoptedLabel.setText("最佳回复");
        } else {
            holder.adoptedLabel.setText("");
        }

        // The row at selectedPosition gets the active drawable and all others the normal one.
        if (selectedPosition == position) {
            convertView.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.home_page_left_btn_default_active));
        } else {
            convertView.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.home_page_left_btn_default_normal));
        }
        // The thumbnail count picks the layout: 0 hides both picture views, 1 uses the single
        // ImageView, and 2 or more use the grid.
        if(comment.getThumbnails().size() == 0){
            holder.picImage.setVisibility(View.GONE);
            holder.picGrid.setVisibility(View.GONE);
        }
        else if(comment.getThumbnails().size() == 1){
            holder.picImage.setVisibility(View.VISIBLE);
            holder.picGrid.setVisibility(View.GONE);
            // The tag carries the thumbnail list to ImageViewClickListener, while the picture
            // shown is the first entry of getImages() made absolute by TextUtil.toAbsoluteUrl.
            holder.picImage.setTag(comment.getThumbnails());
            holder.picImage.setOnClickListener(imageClickListener);
            contentBitmapUtils.display(holder.picImage, TextUtil.toAbsoluteUrl(comment.getImages().get(0)));
        }
        else{
            holder.picImage.setVisibility(View.GONE);
            holder.picGrid.setVisibility(View.VISIBLE);
            // 复用的行只在属于同一条评论时沿用缓存的适配器
            if (holder.picGrid.getTag() != null
                    && ((ImageGridAdapter) holder.picGrid.getTag()).getImageUrls() == comment.getThumbnails()) {
                // The == check works because getImageUrls returns the very list passed in as
                // originals, that is comment.getThumbnails(); an equal list that is a different
                // object leads to a new adapter.
                ImageGridAdapter gridAdapter = (ImageGridAdapter) holder.picGrid.getTag();
                holder.picGrid.setAdapter(gridAdapter);
                holder.picGrid.setOnItemClickListener(gridItemClickListener);
            }
            else{
                // Thumbnails become the list the gallery opens, and the images supply up to nine
                // cell URLs; the adapter is kept in the grid's tag for the identity check above.
                ImageGridAdapter imageGridAdapter = new ImageGridAdapter(activity, comment.getThumbnails(), comment.getImages());
                holder.picGrid.setTag(imageGridAdapter);
                holder.picGrid.setAdapter(imageGridAdapter);
                holder.picGrid.setOnItemClickListener(gridItemClickListener);
            }
        }
        return convertView;
    }


    /**
     * Child views of one comment row, filled once at inflation and reused on each rebind.
     */
    public final class CommentViewHolder {
        public ImageView avatar;
        public TextView username;
        public TextView time;
        public TextView content;

        public LinearLayout refers;
        public TextView referContent;
        public TextView referDate;

        public TextView adoptedLabel;
        public GridView picGrid;
        public ImageView picImage;
    }
}
