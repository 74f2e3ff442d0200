/*
 * Abstract list adapter base that holds the owning activity, its application context and an
 * inflater built from that context. It also receives page-selection callbacks through
 * PageSelectListener.
 */
package evtenia.net.mobile.chinaunicom.activity.main.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;

public abstract class ActivityListAdapter extends BaseAdapter implements PageSelectListener {
	public final Activity activity;
	protected final LayoutInflater inflater;

	protected final Context appContext;
	protected static BitmapUtils bitmapUtils;

	public ActivityListAdapter(Activity activity) {
		this.activity = activity;
		appContext = activity.getApplicationContext();
		inflater = LayoutInflater.from(appContext);

		// The field is static, so it is fetched from the holder once and then shared by every
		// adapter instance.
		if (bitmapUtils == null) {
			bitmapUtils = BitmapUtilsHolder.getInstance(appContext).getBitmapUtils();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so the list does not recycle item views unless
		// a subclass overrides this.
		return -1;
	}
}
