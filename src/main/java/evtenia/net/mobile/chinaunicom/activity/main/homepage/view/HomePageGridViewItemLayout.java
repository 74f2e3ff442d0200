/*
 * Builds a fixed-size tile: an image with a half-transparent, single-line scrolling caption pinned
 * to its bottom, sized from the screen width when constructed. The constructor computes the size,
 * builds both child views, then fetches the shared BitmapUtils that setPagerImage uses to load a
 * URL into the image. setPageImageBitmap and setPageTitle set content directly. The tile takes no
 * touches itself.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;

public class HomePageGridViewItemLayout extends RelativeLayout {

    private Context context;
    private int width, height;

    RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    private final Gallery.LayoutParams imageLayoutParams;
    private TextView textView;
    private ImageView image;

    private BitmapUtils bitmapUtils;

    public HomePageGridViewItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The width is the screen width less 110 dp; the height is three quarters of a fifth of it
        // above 1024 px, else of a quarter, with integer division: 1080 px at density 3 gives 750,
        // then 750/4 = 187, /4 = 46, times 3 = 138.
        width = (int) (dm.widthPixels - 110 * dm.density);
        if (width > 1024) {
            height = (width / 5 / 4) * 3;
        } else {
            height = (width / 4 / 4) * 3;
        }
        imageLayoutParams = new Gallery.LayoutParams(width, height);

        initViews();
        initBitmapUtils();
    }

    private void initBitmapUtils() {
        bitmapUtils = BitmapUtilsHolder.getInstance(context).getBitmapUtils();
    }

    private void initViews() {
        // 图片
        image = new ImageView(context);
        image.setLayoutParams(imageLayoutParams);
        image.setScaleType(ImageView.ScaleType.FIT_XY);

        textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // 文字
        textView = new TextView(context);
        textView.setLayoutParams(textLayoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setBackgroundColor(Color.BLACK);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(100);
        textView.setSelected(true); // 设置跑马灯效果下面必須要有这句话
        // The background set just above is a plain color drawable; alpha 127 of 255 makes the
        // black strip about half transparent.
        textView.getBackground().setAlpha(127);
        textView.setTextSize(18);
        textView.setTextColor(Color.WHITE);

        this.addView(image);
        this.addView(textView);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	return false;
    }

    public void setPagerTitleWidth(int newWidth) {
    }

    public ImageView getImage() {
        return image;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setPageImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
        System.gc();
    }

    public void setPageTitle(String title) {
        textView.setText(title);
    }

    public void setPagerImage(String imageUrl) {
        bitmapUtils.display(image, imageUrl);
    }
}
