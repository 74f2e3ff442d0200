/*
 * Drives a looping banner gallery of ContentInfo items. The constructor sizes items for the
 * screen, copies the items, attaches itself to the container's gallery and starts far into the
 * virtual range. getView maps each virtual position back to an item with a modulo, enlarging the
 * selected item and masking the rest. The selection listener records the selected position and
 * re-enables auto scrolling from it through virtualPosition, which GalleryHandler reads and
 * advances. Clicks open a screen or show a toast, depending on the item's codes.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup.CourseGroupDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseCenterActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.song.Song;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.RotateTextView;
import evtenia.net.mobile.chinaunicom.view.ShowPhotoGallery;

public class PhotoGalleryAdapter extends BaseAdapter {

	/**
	 * Raw gallery position of the selected item; getView compares its own position with this to
	 * decide which view is drawn large and unmasked.
	 */
	private int currentPosition;

	protected BitmapUtils bitmapUtils;
	private int selectedWidth, selectedHeight, normalWidth, normalHeight;

	/**
	 * virtualPosition and autoScrolling are package-visible because GalleryHandler reads both and
	 * increments virtualPosition.
	 */
	int virtualPosition = 0;
	boolean autoScrolling = false;
	public Handler scrollHandler = new GalleryHandler(this);

	private final Activity activity;

	private final ArrayList<ContentInfo> courseItems;

	protected final LayoutInflater inflater;

	private final float density;

	/**
	 * Also used by GalleryHandler to move the selection.
	 */
	final ShowPhotoGallery gallery;

	public static class ViewHolder {
		RotateTextView titleView;
		View maskLayout;
		TextView title;
		ImageView image;
	}

	public PhotoGalleryAdapter(Activity activity, RelativeLayout container, ArrayList<ContentInfo> items) {
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);

		MlsApplication application = (MlsApplication) activity.getApplicationContext();
		// The product of these two application values picks a size case in applySizeForScreen.
		final int displaySize = application.getLastNetworkType() * application.getDisplayType();
		density = application.getDensity();
		applySizeForScreen(displaySize);

		courseItems = new ArrayList<ContentInfo>();
		// Copied, so later changes to the caller's list do not reach the adapter; a null list
		// leaves the adapter empty.
		if (items != null) {
			courseItems.clear();
			courseItems.addAll(items);
		}
		if (bitmapUtils == null) {
			bitmapUtils = BitmapUtilsHolder.getInstance(activity).getRecommendBitmapUtils();
		}
		gallery = (ShowPhotoGallery)container.findViewById(R.id.gallery);
		gallery.setAdapter(this);
		gallery.setSpacing(10);
		gallery.setOnItemClickListener(new GalleryItemClickListener());
		gallery.setOnItemSelectedListener(new GalleryItemSelectedListener());
		// Starting at size * 100 leaves room to scroll left. With 4 items it selects 400, and 400
		// % 4 = 0 shows the first item.
		gallery.setSelection(courseItems.size() * 100);
		virtualPosition = courseItems.size() * 100;
	}

	/**
	 * Uses the context's display density, not the density field, and rounds to the nearest pixel:
	 * 236 dp at density 1.5 gives 354 + 0.5 = 354.5, which truncates to 354.
	 */
	private int dpToPx(Context context, float dp) {
		return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> adapter, View parent, int position, long id) {
			// Forwarded so that getView can redraw the selected item and auto scrolling can
			// continue from it.
			PhotoGalleryAdapter.this.setSelectedPosition(position);
		}

		public void onNothingSelected(AdapterView<?> adapter) {

		}
	}

	private class GalleryItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Wraps the virtual position to a real index; for example, position 401 with 4 items
			// is item 1.
			int initPosition = position % courseItems.size();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			ContentInfo clickedItem = courseItems.get(initPosition);
			String describe = clickedItem.getDesc2();
			// Branches that start an activity carry the clicked item and type 0 in this bundle;
			// the train class branch overwrites type with the label value.
			bundle.putSerializable("currentCourse", clickedItem);
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			LogUtil.logDebug("decribe:" + describe);

			// desc2 chooses the target. W opens a course group, T goes through the train class
			// checks, and D opens the course center with the item id as sortId. Anything else
			// opens the course detail only when getCount is 1, and otherwise shows a toast.
			if ("W".equals(describe)) {
				intent.putExtra("zoneId", clickedItem.getId());
				intent.putExtra("zoneTitle", clickedItem.getKind());
				intent.setClass(activity, CourseGroupDetailActivity.class);
				activity.startActivity(intent);
			} else if ("T".equals(describe)) {
				final String checksum = clickedItem.getChecksum();
				final String category = clickedItem.getCategory();
				final String detail = clickedItem.getDetail();
				final String label = clickedItem.getLabel();
				final String sign = clickedItem.getSign();
				handleTrainClassClick(checksum, category, detail, label, sign, intent, clickedItem);
			} else if ("D".equals(describe)) {
				intent.putExtra("sortId", clickedItem.getId());
				intent.putExtra("homepage", true);
				intent.putExtra("sortType", 1);
				intent.setClass(activity, CourseCenterActivity.class);
				activity.startActivity(intent);
			} else {
				if (clickedItem.getCount() == 1) {
					intent.setClass(activity, CourseDetailActivity.class);
					activity.startActivity(intent);
				} else {
					ToastUtil.showResToast(R.string.course_clicked);
				}
			}
		}

	}

	/**
	 * When detail is "1", the detail screen opens directly. Otherwise sign must be "Y": category
	 * S, R or N then only shows a status toast, while any other category opens the detail. Without
	 * "Y" a toast is shown instead.
	 */
	private void handleTrainClassClick(String checksum, String category, String detail, String label, String sign, Intent intent, ContentInfo clickedItem) {
		if ("1".equals(detail)) {
			Song entity = new Song();
			entity.setId(clickedItem.getId());
			intent.putExtra("trainClass", entity);
			// label must parse as an int, because Integer.valueOf throws NumberFormatException
			// otherwise.
			intent.putExtra("type", Integer.valueOf(label));
			intent.setClass(activity, TrainClassDetailActivity.class);
			activity.startActivity(intent);
		} else if ("Y".equals(sign)) {
			if ("S".equals(category)) {
				ToastUtil.showToast("报名成功，正在等待审批！");
			} else if ("R".equals(category)) {
				ToastUtil.showToast("报名未通过！");
			} else if ("N".equals(category)) {
				ToastUtil.showToast("请到pc端进行报名！");
			} else {
				Song entity = new Song();
				entity.setId(clickedItem.getId());
				intent.putExtra("trainClass", entity);
				intent.putExtra("type", Integer.valueOf(label));
				intent.setClass(activity, TrainClassDetailActivity.class);
				activity.startActivity(intent);
			}
		} else {
			ToastUtil.showToast("您没有权限或报名已结束！");
		}
	}

	/**
	 * Only 614400 and 1024000 get their own sizes. For 1024000, a density above 1 picks the
	 * smaller set; every other value uses the same sizes as 1024000 at density 1 or below.
	 */
	private void applySizeForScreen(int size) {
		switch (size) {
			case 614400:
				this.selectedHeight = dpToPx(activity, 520);
				this.selectedWidth = dpToPx(activity, 236);
				this.normalWidth = dpToPx(activity, 447);
				this.normalHeight = dpToPx(activity, 203);
				break;
			case 1024000:
				if (density > 1) {
					this.selectedHeight = dpToPx(activity, 532);
					this.selectedWidth = dpToPx(activity, 242);
					this.normalWidth = dpToPx(activity, 433);
					this.normalHeight = dpToPx(activity, 197.5f);
				} else {
					this.selectedHeight = dpToPx(activity, 660);
					this.selectedWidth = dpToPx(activity, 300);
					this.normalWidth = dpToPx(activity, 559);
					this.normalHeight = dpToPx(activity, 254.7f);
				}
				break;
			default:
				this.selectedHeight = dpToPx(activity, 660);
				this.selectedWidth = dpToPx(activity, 300);
				this.normalWidth = dpToPx(activity, 559);
				this.normalHeight = dpToPx(activity, 254.7f);
				break;
		}
	}

	/**
	 * Acts only when the selection changes. It resumes auto scrolling from the new position and
	 * redraws, so the old and new items swap size and mask.
	 */
	public void setSelectedPosition(int pos) {
		if (this.currentPosition != pos) {
			this.currentPosition = pos;
			autoScrolling = true;
			virtualPosition = pos;
			notifyDataSetChanged();
		}
	}

	// Effectively endless so the gallery can keep looping over the items.
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return courseItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Kept as a field and reassigned on every getView call, so it only refers to the last view
	 * bound.
	 */
	private ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		if (courseItems.size() > 0) {
			// Same wrap from virtual position to real index as in the click listener.
			int index = position % courseItems.size();
			ContentInfo item = courseItems.get(index);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.drawable_show_item, null);

				holder.titleView = (RotateTextView)convertView.findViewById(R.id.show_title);
				holder.title = (TextView)convertView.findViewById(R.id.show_description);
				holder.image = (ImageView)convertView.findViewById(R.id.show_drawable);
				holder.maskLayout = convertView.findViewById(R.id.unselected_layout);
				holder.title.setBackgroundColor(Color.BLACK);
				// 0x7F is 127 of 255, so the caption background is a roughly half-transparent
				// black.
				holder.title.getBackground().setAlpha(0x7F);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Numbering is 1-based: index 0 shows TOP1.
			holder.titleView.setText("TOP" + (index + 1));
			holder.title.setText(item.getKind());

			// Each call creates a new callback, which puts the bitmap into holder.image when it
			// arrives.
			bitmapUtils.display(holder.image, item.getBanner(), new ImageLoadCallback(this));

			// Compares raw positions, so only the selected virtual copy is drawn large; other
			// copies of the same item stay masked.
			if (this.currentPosition == position) {
				holder.maskLayout.setVisibility(View.GONE);
				convertView.setLayoutParams(new Gallery.LayoutParams(selectedHeight, selectedWidth));
			} else {
				holder.maskLayout.setVisibility(View.VISIBLE);
				convertView.setLayoutParams(new Gallery.LayoutParams(normalWidth, normalHeight));
			}
			itemView = convertView;
		} else {
			// With no items, a hidden TextView is returned, because the modulo above needs a
			// non-zero size.
			TextView view = new TextView(this.activity);
			view.setVisibility(View.GONE);
			itemView = view;
		}
		return itemView;
	}

}
