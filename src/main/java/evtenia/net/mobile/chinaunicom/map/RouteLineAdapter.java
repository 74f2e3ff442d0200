/*
 * List adapter that shows each route step as a numbered row and reuses recycled rows through a
 * ViewHolder kept in the view's tag. getView inflates a row only when no recycled view is passed
 * in, looks up its two text views once, and after that only refills them.
 */
package evtenia.net.mobile.chinaunicom.map;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import evtenia.net.mobile.chinaunicom.R;

public class RouteLineAdapter extends ArrayAdapter<String> {
	private Activity activity;
	private List<String> items;
	private LayoutInflater inflater;

	public RouteLineAdapter(Activity activity, List<String> items) {
		// Resource id 0 is never used for inflation, because getView is overridden and inflates
		// its own layout.
		super(activity, 0, items);
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers tell rows apart by position, as
		// RouteItemClickListener does.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.route_line_listview_item, null);

			holder.stepNum = (TextView) view.findViewById(R.id.route_step_num);
			holder.stepTitle = (TextView) view.findViewById(R.id.route_step_title);
			view.setTag(holder);
		} else {
			// A recycled view came from the branch above, so its tag is already a ViewHolder.
			holder = (ViewHolder) view.getTag();
		}

		String name = items.get(position);

		// Numbering is 1-based: position 0 shows "1、" and position 4 shows "5、".
		holder.stepNum.setText((position + 1) + "、");
		holder.stepTitle.setText(name);
		return view;
	}

	public final class ViewHolder {
		public TextView stepNum;
		public TextView stepTitle;

	}

}
