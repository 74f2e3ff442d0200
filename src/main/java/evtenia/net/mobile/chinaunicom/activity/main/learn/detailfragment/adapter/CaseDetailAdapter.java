/*
 * Shows a list of DeviceInfo rows, each with its model and a case label numbered from one. getView
 * inflates a row only when no recycled view is passed in, and keeps its two text views in a
 * ViewHolder tag so reused rows skip findViewById. setItems swaps the list that getCount and
 * getView read, then asks the list to redraw.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.model.data.DeviceInfo;
import evtenia.net.mobile.chinaunicom.utils.NumberUtils;

public class CaseDetailAdapter extends ArrayAdapter<DeviceInfo> {
	private Activity activity;
	private List<DeviceInfo> items;
	private LayoutInflater inflater;

	public CaseDetailAdapter(final Activity activity, final List<DeviceInfo> items) {
		super(activity, 0, items);
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(this.activity);
	}
	
	/**
	 * Only this class's field changes; the list given to the super constructor stays as it was.
	 */
	public void setItems(List<DeviceInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.case_detail_item_rl, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.case_item_title);
			holder.positionView = (TextView) convertView.findViewById(R.id.case_item_position);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		DeviceInfo caseDetailInfo = this.items.get(position);
		holder.titleView.setText(caseDetailInfo.getModel());
		// Position 0 gets number 1, passed through NumberUtils.formatNumber and placed after the
		// fixed prefix.
		holder.positionView.setText("案例" + NumberUtils.formatNumber(position + 1));
		
		return convertView;
	}
		
	public final class ViewHolder{
		public TextView titleView;
		public TextView positionView;
	}
}
