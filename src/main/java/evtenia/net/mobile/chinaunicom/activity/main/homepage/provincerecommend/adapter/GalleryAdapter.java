/*
 * Supplies an endlessly scrolling banner gallery for the header row, built from the items it
 * copies in. The constructor picks cell sizes from application screen values, binds itself to the
 * gallery view and starts at a position that is a multiple of the item count. Selection changes
 * enlarge the chosen cell by redrawing, and taps open a group, training-class or course screen for
 * the item under the position modulo the item count.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.provincerecommend.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup.CourseGroupDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.song.Song;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.RotateTextView;
import evtenia.net.mobile.chinaunicom.view.ShowPhotoGallery;

import com.lidroid.xutils.BitmapUtils;

public class GalleryAdapter extends BaseAdapter{
	protected BitmapUtils bitmapUtils;
	private final Context context;
	private GalleryViewHolder holder;
	/**
	 * Private copy of the caller's list, so later changes to that list do not reach the gallery.
	 */
	private final ArrayList<ContentInfo> items;
	protected final LayoutInflater inflater;
	/**
	 * Raw gallery position, not an item index; getView compares it with the position it is
	 * drawing.
	 */
	private int selectedPosition;
	private final ShowPhotoGallery gallery;
	private int selectedWidth;
	private int selectedHeight;
	private int normalHeight;
	private int normalWidth;
	private final float scale;

	@SuppressWarnings("deprecation")
	public GalleryAdapter(Context context,RelativeLayout v ,ArrayList<ContentInfo> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		//取得应用上下文并将其强制转化成	  MlsApplication对象			
		final MlsApplication app = (MlsApplication) context.getApplicationContext();
		final int type = app.getLastNetworkType();
		final int screenDensity = app.getDisplayType();
		// The product of the two application values is the key that setSizesForScreen switches on.
		final int tmp = screenDensity * type;
		scale = app.getDensity();
		setSizesForScreen(tmp);
		this.items = new ArrayList<ContentInfo>();
		if (items != null) {
			this.items.clear();
			this.items.addAll(items);
		}
		if (bitmapUtils == null) {
			bitmapUtils = BitmapUtilsHolder.getInstance(context).getRecommendBitmapUtils();
		}
		gallery = (ShowPhotoGallery) v.findViewById(R.id.gallery);
		gallery.setAdapter(this);
		gallery.setSpacing(10);
		gallery.setOnItemClickListener(new GalleryItemClickListener());
		gallery.setOnItemSelectedListener(new GalleryItemSelectedListener());
		// Starting this far in lets the user scroll both ways on the endless count, and a multiple
		// of the size maps to the first item, e.g. 5 items give 500, and 500 % 5 is 0.
		gallery.setSelection(this.items.size() * 100);

	}
	
	/** 
	* 根据手机的分辨率从 dp 的单位 转成为 px在在ui界面设置的内容长度，宽度单位是dp，转换成为px像素才能填充到界面内容中
	*/ 
	private int dpToPx(Context context, float  dp){ 
	final  float scale = context.getResources().getDisplayMetrics().density; 
	// Adds 0.5 before truncating to round to the nearest pixel, e.g. 254.7 dp at density 1.5 is
	// 382.05, which becomes 382.
	return ( int) (dp * scale + 0.5f); 
	} 
	
	
	
	private void  setSizesForScreen( int areaType ) {
		
        switch( areaType ) {


	        case 1024000://分辨率为：1280*800
                // The larger-density branch uses smaller dp sizes than the default case.
                if (scale > 1) {
                	selectedWidth = dpToPx(this.context,  532);
        			selectedHeight = dpToPx(this.context,  242);
        			normalWidth = dpToPx(this.context,  433);
        			normalHeight = dpToPx(this.context,  197.5f);
                } else {
                	selectedWidth = dpToPx(this.context,  660);
        			selectedHeight = dpToPx(this.context,  300);
        			normalWidth = dpToPx(this.context,  559);
        			normalHeight = dpToPx(this.context,  254.7f);
                }

                
                
                break;
            case 614400:
            	selectedWidth = dpToPx(this.context,  520);
    			selectedHeight = dpToPx(this.context,  236);
    			normalWidth = dpToPx(this.context,  447);
    			normalHeight = dpToPx(this.context,  203);
            break;    

    		default:
    			selectedWidth = dpToPx(this.context,  660);
    			selectedHeight = dpToPx(this.context,  300);
    			normalWidth = dpToPx(this.context,  559);
    			normalHeight = dpToPx(this.context,  254.7f);
    		break;
        }
    }
	
	public void setSelectedPosition(int position) {
		// Redraws only on a real change, so cells are not laid out again for a repeated selection.
		if (selectedPosition != position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// The gallery never reaches an end; getView wraps each position back onto the items with
		// modulo.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items.size() > 0) {
			// Wraps the position onto the items, e.g. position 502 with 5 items shows item 2,
			// titled TOP3.
			final int imgPosition = position % items.size();
			ContentInfo course = items.get(imgPosition);
			if (convertView == null) {
				holder = new GalleryViewHolder();
				convertView = inflater.inflate(R.layout.drawable_show_item, null);

				holder.titleView = (RotateTextView) convertView.findViewById(R.id.show_title);
				holder.descriptionView = (TextView) convertView.findViewById(R.id.show_description);
				holder.imageView = (ImageView) convertView.findViewById(R.id.show_drawable);
				holder.descriptionView.setBackgroundColor(Color.BLACK);
				// An alpha of 127 out of 255 makes the black caption background about half
				// transparent.
				holder.descriptionView.getBackground().setAlpha(127);
				convertView.setTag(holder);
			} else {
				holder = (GalleryViewHolder) convertView.getTag();
			}
			holder.titleView.setText("TOP"+(imgPosition+1));
			holder.descriptionView.setText(course.getKind());
			bitmapUtils.display(holder.imageView, course.getBanner(), new GalleryImageCallback(this));

			// Only the cell at the selected position gets the larger size, so a new selection
			// resizes cells after notifyDataSetChanged.
			if (selectedPosition == position) {
				convertView.setLayoutParams(new Gallery.LayoutParams(selectedWidth, selectedHeight));
			} else {
				convertView.setLayoutParams(new Gallery.LayoutParams(normalWidth, normalHeight));
			}

		} else {
			// With no items, each position gets an empty view that is GONE.
			final TextView textView = new TextView(context);
			textView.setVisibility(View.GONE);
			convertView = textView;
		}
		return convertView;
	}


	public static class GalleryViewHolder {
		ImageView imageView;
		RotateTextView titleView;
		TextView descriptionView;
	}


	private class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			setSelectedPosition(position);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	private class GalleryItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,
				long id) {
			// Wraps the endless position back onto the items, as getView does.
			final int clickPosition = position % items.size();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			ContentInfo content = items.get(clickPosition);
			String type = content.getDesc2();
			bundle.putSerializable("currentCourse", content);
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			// Needed to start an activity from a Context that may not be an Activity, such as the
			// application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LogUtil.logDebug("decribe:" + type);
			// Only W opens the group screen here, and any type other than W or T opens course
			// detail without a count check.
			if ("W".equals(type)){//课程组
				intent.putExtra("zoneId", content.getId());
				intent.putExtra("zoneTitle", content.getKind());
				intent.setClass(context, CourseGroupDetailActivity.class);
				context.startActivity(intent);
			} else if ("T".equals(type)){//培训班
				String checksum = content.getChecksum();
				String category = content.getCategory();
				String status = content.getDetail();
				String tag = content.getLabel();
				String resign_sign = content.getSign();//是否可报名 Y可报名  N不可报名
				openTrainClassOrNotice(checksum,category,status,tag,resign_sign,intent, content);
			} else{//课程
				intent.setClass(context, CourseDetailActivity.class);
				context.startActivity(intent);
			}
		}
	}
	
	
	
	/** 培训班详情 */
	private void openTrainClassOrNotice(String checksum, String category, String status, String tag,
			String resign_sign, Intent intent, ContentInfo content) {
		// Status 1 opens the class at once; otherwise sign must be Y and category must not be S, R
		// or N. The tag is parsed with Integer.valueOf, so it must hold a decimal integer.
		if ("1".equals(status)) {
			Song training = new Song();
			training.setId(content.getId());
			intent.putExtra("trainClass", training);
			intent.putExtra("type", Integer.valueOf(tag));
			intent.setClass(context, TrainClassDetailActivity.class);
			context.startActivity(intent);
		} else {
			if ("Y".equals(resign_sign)) {
				if ("S".equals(category)) {
					ToastUtil.showToast("报名成功，正在等待审批！");
				} else if ("R".equals(category)) {
					ToastUtil.showToast("报名未通过！");
				} else {
					if ("N".equals(category)) {
						ToastUtil.showToast("请到pc端进行报名！");
					} else {
						Song training = new Song();
						training.setId(content.getId());
						intent.putExtra("trainClass", training);
						intent.putExtra("type", Integer.valueOf(tag));
						intent.setClass(context, TrainClassDetailActivity.class);
						context.startActivity(intent);
					}
				}
			} else {
				ToastUtil.showToast("您没有权限或报名已结束！");
			}
		}
	}

}
