/*
 * Shows a list of DeviceInfo records as cells of a two-column grid of files. Each cell gets an
 * icon chosen from the extension at the end of the model string, that same string as its title,
 * and the IP address string in its time field. getView inflates a cell only when no recycled view
 * is passed in, and caches the cell's child views in a DataHolder stored as the view's tag. On
 * every bind it recomputes the divider and the icon. setItems swaps the list that getCount and
 * getView read, then asks for a redraw.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.model.data.DeviceInfo;

public class DataFileAdapter extends ArrayAdapter<DeviceInfo> {

	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * List read by getCount and getView; setItems replaces it.
	 */
	private List<DeviceInfo> items;

	public DataFileAdapter(Activity activity, List<DeviceInfo> items) {
		super(activity, 0, items);
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(this.activity);
	}

	/**
	 * Takes the text from the last dot onward and lowercases it, so "Report.Final.PDF" gives
	 * ".pdf" and the PDF icon. An unknown extension, a name with no dot, or any exception all show
	 * data_other. A null format throws on indexOf and is caught here.
	 */
	private void setFileIcon(String format, ImageView iconTextView) {
		try {
			String formatName = "";
			if (format.indexOf(".") != -1) {
				formatName = format.substring(format.lastIndexOf("."))
						.toLowerCase();
				if (".pdf".equals(formatName)) {
					iconTextView.setImageResource(R.drawable.data_pdf);
				} else if (".doc".equals(formatName)
						|| ".docx".equals(formatName)) {
					iconTextView.setImageResource(R.drawable.data_doc);
				} else if (".xls".equals(formatName)
						|| ".xlsx".equals(formatName)) {
					iconTextView.setImageResource(R.drawable.data_xls);
				} else if (".ppt".equals(formatName)
						|| ".pptx".equals(formatName)) {
					iconTextView.setImageResource(R.drawable.data_ppt);
				} else if (".txt".equals(formatName)) {
					iconTextView.setImageResource(R.drawable.data_txt);
				} else if (".htm".equals(formatName)
						|| ".html".equals(formatName)) {
					iconTextView.setImageResource(R.drawable.data_html);
				} else if (".mp4".equals(formatName)) {
					iconTextView.setImageResource(R.drawable.data_mp4);
				} else {
					iconTextView.setImageResource(R.drawable.data_other);
				}
			} else {
				iconTextView.setImageResource(R.drawable.data_other);
			}
		} catch (Exception e) {
			iconTextView.setImageResource(R.drawable.data_other);
			e.printStackTrace();
		}
	}

	/**
	 * Only the reference is swapped, so the caller's list is the one read from now on;
	 * notifyDataSetChanged makes the grid ask for its cells again.
	 */
	public void setItems(List<DeviceInfo> list) {
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int i) {
		// Every position reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		DataHolder holder;
		// A recycled view already carries its DataHolder tag, so child lookups run once per
		// inflated view.
		if (convertView == null) {
			holder = new DataHolder();
			convertView = inflater.inflate(R.layout.myclass_detail_data_item,
					null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.myclass_data_listitem_title);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.myclass_data_list_icon);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.myclass_data_listitem_ctime);
			holder.dividerView = convertView.findViewById(R.id.grid_bottom_line);
			convertView.setTag(holder);
		} else {
			holder = (DataHolder) convertView.getTag();
		}
		DeviceInfo artifactHead = items.get(pos);
		
		// hide the bottom line on the last row of the two-column grid
		holder.dividerView.setVisibility(View.VISIBLE);
		// Positions fill two per row, so the last row holds two items when the count is even and
		// one when it is odd. With 6 items, positions 4 and 5 drop the line; with 5 items, only
		// position 4 does. The line is set back to VISIBLE first because a recycled view may still
		// be GONE from an earlier last-row bind.
		if(items.size() % 2 == 0){
			if(pos == items.size() - 1 || pos == items.size() - 2){
				holder.dividerView.setVisibility(View.GONE);
			}
		}
		else{
			if(pos == items.size() - 1){
				holder.dividerView.setVisibility(View.GONE);
			}
		}
		
		// An empty model skips the icon update. A null model still reaches setFileIcon, whose
		// catch shows data_other.
		if (!"".equals(artifactHead.getModel())) {
			setFileIcon(artifactHead.getModel(), holder.iconView);
		}
		holder.titleView.setText(artifactHead.getModel());
		holder.timeView.setText(artifactHead.getIpAddress());
		return convertView;
	}

	public final class DataHolder {
		public TextView titleView;
		public ImageView iconView;
		public TextView timeView;
		public View dividerView;
	}
}
