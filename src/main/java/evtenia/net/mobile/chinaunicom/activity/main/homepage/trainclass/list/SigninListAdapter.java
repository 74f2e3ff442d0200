/*
 * Adapts a list of ProfileInfo entries into rows of the signin_list_item layout, one row per
 * entry. getCount and getView both read the items field, so setData swaps what is shown and
 * refreshes the list. Each row's holder caches its child views in the view tag, and the avatar
 * image is loaded through the shared discuss BitmapUtils.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.profile.ProfileInfo;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;

public class SigninListAdapter extends ArrayAdapter<ProfileInfo>{

	private BaseActivity activity;

	private List<ProfileInfo> items;

	private LayoutInflater inflater;

	private BitmapUtils bitmapUtils;

	/**
	 * The list is also handed to the ArrayAdapter superclass with resource 0, since getView
	 * inflates its own layout instead of using that resource.
	 */
	public SigninListAdapter(BaseActivity activity, List<ProfileInfo> items) {
		super(activity, 0, items);
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(this.activity);
		if(bitmapUtils == null){
			bitmapUtils = BitmapUtilsHolder.getInstance(activity).getDiscussBitmapUtils();
		}
	}

	/**
	 * Only this adapter's field is replaced; getCount and getView read it, so the new list is what
	 * the next redraw shows.
	 */
	public void setData(List<ProfileInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SigninViewHolder viewHolder = null;
		// a RelativeLayout passed in is never reused as a list item
		if (convertView == null || convertView instanceof RelativeLayout) {
			viewHolder = new SigninViewHolder();
			convertView = inflater.inflate(R.layout.signin_list_item, null);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.signin_listitem_imgs);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.signin_listitem_name);
			viewHolder.departmentView = (TextView) convertView
			.findViewById(R.id.signin_listitem_departmentName);
			viewHolder.employeeNumberView = (TextView) convertView
					.findViewById(R.id.signin_listitem_employeeNumber);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.signin_listitem_date);

			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (SigninViewHolder)convertView.getTag();
		}
		
		ProfileInfo info= items.get(position);
		bitmapUtils.display(viewHolder.imageView, "http://" + ServerConfig.serverHost
				+ info.getAddress());
		viewHolder.nameView.setText(info.getName());
		viewHolder.departmentView.setText(info.getDescription());
		viewHolder.employeeNumberView.setText(info.getRemark());
		
		return convertView;
	}

	public final class SigninViewHolder {

		public ImageView imageView;

		public TextView nameView;
		
		public TextView departmentView;
		
		public TextView employeeNumberView;
		
		public TextView dateView;
	}
}
