/*
 * Uses the same row-binding pattern as CaseDetailAdapter, with its own row layout and view ids,
 * and shows the one-based position as plain text. A recycled row carries a ViewHolder tag, so
 * findViewById runs once per inflated row. setItems swaps the list that getCount and getView read
 * and triggers a redraw.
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

public class DataCaseAdapter extends ArrayAdapter<DeviceInfo> {
	private Activity activity;
	private List<DeviceInfo> items;
	private LayoutInflater inflater;

	public DataCaseAdapter(final Activity activity, final List<DeviceInfo> items) {
		super(activity, 0, items);
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(this.activity);
	}
	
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.myclass_detail_data_case, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.data_case_title);
			holder.positionView = (TextView) convertView.findViewById(R.id.data_case_position);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		DeviceInfo caseDetailInfo = this.items.get(position);
		holder.titleView.setText(caseDetailInfo.getModel());
		// The addition happens before the string join, so position 2 shows "3", not "21".
		holder.positionView.setText(position + 1 + "");
		
		return convertView;
	}
		
	public final class ViewHolder{
		public TextView titleView;
		public TextView positionView;
	}
}
