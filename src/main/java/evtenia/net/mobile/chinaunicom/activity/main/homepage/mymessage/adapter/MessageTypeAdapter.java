/*
 * Adapts ContentRecord entries, used here as message types, to list rows that show an icon, a
 * title, content and date text, and an unread badge. getView reuses rows through a view holder.
 * Each newly inflated row creates one BadgeView and stores it as the tag of its red point view.
 * Each bind sets that badge from the record's page count, and BitmapUtils loads the icon from the
 * record's author field.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.model.course.ContentRecord;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.view.BadgeView;

public class MessageTypeAdapter extends ArrayAdapter<ContentRecord> {
	
	/**
	 * Counts and rows read this field, not the list handed to the superclass; setMessages replaces
	 * only this reference.
	 */
	private List<ContentRecord> messages;
	
	private LayoutInflater inflater;
	
	private BitmapUtils imageLoader;
	
	private BaseActivity activity;
	
	public MessageTypeAdapter(BaseActivity activity, List<ContentRecord> messages) {
		super(activity, 0, messages);
		this.activity = activity;
		this.messages = messages;
		inflater = LayoutInflater.from(this.activity);
		imageLoader = new BitmapUtils(this.activity);
	}
	
	public void setMessages(List<ContentRecord> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list must be non-null whenever the list view asks
		// for a count.
		return messages.size();
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageTypeViewHolder holder;
		
		if(convertView == null) {
			holder = new MessageTypeViewHolder();
			convertView = inflater.inflate(R.layout.my_message_type_list_item, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.mymessage_type_listitem_imgs);
			holder.title = (TextView)convertView.findViewById(R.id.mymessage_type_listitem_title);
			holder.content = (TextView)convertView.findViewById(R.id.mymessage_type_listitem_content);
			holder.date = (TextView)convertView.findViewById(R.id.mymessage_type_listitem_date);
			holder.redPoint = (View)convertView.findViewById(R.id.redPoint_view);

			// unread-count badge attached to the red point view
			BadgeView badge = new BadgeView(activity, holder.redPoint);  
            // The badge is styled once per inflated row; later binds change only its text and
            // visibility.
            badge.setBackgroundResource(R.drawable.red_point);
            badge.setIncludeFontPadding(false);
            badge.setGravity(Gravity.CENTER);
            badge.setTextSize(8);
            badge.setTextColor(0xffffffff);
            badge.setBadgeMargin(0, 0);
            // The badge sits on the red point view's tag, apart from the row tag that holds the
            // view holder.
            holder.redPoint.setTag(badge);
			convertView.setTag(holder);
		} else {
			holder = (MessageTypeViewHolder)convertView.getTag();
		}
		
		ContentRecord messageType = messages.get(position);
		// getPageCount drives the badge: its text comes from TextUtil.formatCount, and show() is
		// called when the count is nonzero, hide() when it is zero.
		if(holder.redPoint.getTag() != null) {
			BadgeView badge= ((BadgeView)holder.redPoint.getTag());
			badge.setText(TextUtil.formatCount(messageType.getPageCount()));
			
			if(messageType.getPageCount() != 0)
				badge.show();
			else
				badge.hide();
		}
		// getAuthor supplies the image URI that BitmapUtils loads into the icon.
		imageLoader.display(holder.icon, messageType.getAuthor());
		holder.title.setText(messageType.getName());
		holder.content.setText(messageType.getRemark());
		// getTag here is the record's own tag text, shown in the date field, not a view tag.
		holder.date.setText(messageType.getTag());
		
		return convertView;
	}
	
	/**
	 * Holds the five child views of one type row.
	 */
	public final class MessageTypeViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView content;
		public TextView date;	
		public View redPoint;
	}
}
