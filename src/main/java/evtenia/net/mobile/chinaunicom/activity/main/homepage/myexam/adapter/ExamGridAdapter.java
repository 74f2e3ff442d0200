/*
 * Turns a list of ListingInfo entries into grid cells that show each entry's page number and are
 * coloured by its flag. getView reuses recycled cells through a holder kept in the view's tag, so
 * findViewById runs only when a cell is first inflated.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.model.info.ListingInfo;

public class ExamGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ListingInfo> exams = new ArrayList<ListingInfo>();
	private Resources resources;

	public ExamGridAdapter(Context context, List<ListingInfo> list) {
		this.inflater = LayoutInflater.from(context);
		this.exams = list;
		this.resources = context.getResources();
	}

	public final class GridViewHolder {
		public TextView numberText;
	}

	@Override
	public int getCount() {
		return exams.size();
	}

	@Override
	public Object getItem(int position) {
		return exams.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell cells apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
GridViewHolder holder = null;
		
		// A null convertView means no recycled cell is available, so a new one is inflated and its
		// holder is stored as the tag; otherwise the stored holder is reused.
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = inflater.inflate(R.layout.exam_undo_grid_item, parent,
					false);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.exam_undo_num);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		ListingInfo item = exams.get(position);

		holder.numberText.setText(String.valueOf(item.getPage()));

		// Both branches set the background and the text colour, so a recycled cell never keeps the
		// colours of its previous entry.
		if (!item.isFlag()) {
			// 未选中
			convertView.setBackgroundColor(resources.getColor(R.color.white));
			holder.numberText.setTextColor(resources
					.getColor(R.color.undo_exam_title));
		} else {
			convertView.setBackgroundColor(resources
					.getColor(R.color.myexam_unselect_item_bg));
			holder.numberText.setTextColor(resources
					.getColor(R.color.white));
		}

		return convertView;
	}

}
