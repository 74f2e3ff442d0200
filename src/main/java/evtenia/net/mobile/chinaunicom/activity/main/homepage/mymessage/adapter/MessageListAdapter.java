/*
 * Adapts a list of LocalSong records, used here as messages, to a list view that shows two
 * messages per row. getCount reports rows while getItemCount reports messages, so a caller
 * comparing against a message total must use getItemCount. getView fills the left and right halves
 * of a reused row, greys out read messages, and binds click and long-click listeners by message
 * index. A click opens MessageDetailWebActivity for that message; a long click posts the index to
 * the supplied Handler.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage.MessageDetailWebActivity;
import evtenia.net.mobile.chinaunicom.library.LocalSong;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;

public class MessageListAdapter extends ArrayAdapter<LocalSong> {

	/**
	 * Counts and rows read this field, not the list handed to the superclass; setMessages replaces
	 * only this reference.
	 */
	private List<LocalSong> messages;

	private LayoutInflater inflater;

	private BaseActivity activity;
	
	/**
	 * Receives one message per long click, with the message index in its what field.
	 */
	private Handler handler;
	
	private Resources resources;

	public MessageListAdapter(BaseActivity activity, List<LocalSong> messages,
			Handler handler) {
		super(activity, 0, messages);
		this.activity = activity;
		this.messages = messages;
		inflater = LayoutInflater.from(this.activity);
		this.handler = handler;
		resources = this.activity.getResources();
	}

	/**
	 * Number of messages, not rows; 0 when the list is null.
	 */
	public int getItemCount() {
		if (messages == null) {
			return 0;
		} else {
			return messages.size();
		}
	}

	public void setMessages(List<LocalSong> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	// two messages per row
	public int getCount() {
		if (messages == null) {
			return 0;
		} else {
			// Rows are the message count halved and rounded up: 5 messages give 5/2 + 5%2 = 2 + 1
			// = 3 rows, and the last row has only a left item.
			return messages.size() / 2 + messages.size() % 2;
		}
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MessageListViewHolder holder;
		if (convertView == null) {
			holder = new MessageListViewHolder();
			convertView = inflater.inflate(R.layout.mymessage_list_item, null);

			holder.leftLayout = (RelativeLayout) convertView
					.findViewById(R.id.message_list_layout_left);
			holder.leftTitle = (TextView) convertView
					.findViewById(R.id.message_title_left);
			holder.leftContent = (TextView) convertView
					.findViewById(R.id.message_content_left);
			holder.leftDate = (TextView) convertView
					.findViewById(R.id.message_date_left);

			holder.rightLayout = (RelativeLayout) convertView
					.findViewById(R.id.message_list_layout_right);
			holder.rightTitle = (TextView) convertView
					.findViewById(R.id.message_title_right);
			holder.rightContent = (TextView) convertView
					.findViewById(R.id.message_content_right);
			holder.rightDate = (TextView) convertView
					.findViewById(R.id.message_date_right);

			// The holder is stored as the row's tag, so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (MessageListViewHolder) convertView.getTag();
		}

		
		// Row p shows message indexes 2p and 2p+1, so row 2 shows messages 4 and 5.
		int leftNum = position * 2;
		int rightNum = position * 2 + 1;
		LocalSong messageLeft = messages.get(leftNum);
		
		LocalSong messageRight;
		// The right slot is filled only when 2p+1 is inside the list; with 5 messages, row 2 asks
		// for index 5 and gets null.
		if(rightNum < messages.size()) {
			messageRight = messages.get(rightNum);
		} else {
			messageRight = null;
		}
			
		if (messageLeft != null) {
			holder.leftTitle.setText(messageLeft.getArtist());
			holder.leftDate.setText(messageLeft.getAlbum());
			holder.leftContent.setText(messageLeft.getTitle());
			// isSelected marks a message as read: read messages are drawn grey and unread ones
			// black. Both branches set colours because a recycled row keeps the colours of its
			// last bind.
			if (messageLeft.isSelected()) {
				holder.leftTitle.setTextColor(resources.getColor(R.color.course_list_item_other_grey));
				holder.leftDate.setTextColor(resources.getColor(R.color.course_list_item_other_grey));
				holder.leftContent.setTextColor(resources.getColor(R.color.course_list_item_other_grey));
			} else {
				holder.leftTitle.setTextColor(resources.getColor(R.color.black));
				holder.leftDate.setTextColor(resources.getColor(R.color.black));
				holder.leftContent.setTextColor(resources.getColor(R.color.black));
			}
		}
		if(messageRight != null) {
			// Set back to VISIBLE because a recycled row may have been hidden by an earlier bind.
			holder.rightLayout.setVisibility(View.VISIBLE);
			holder.rightTitle.setText(messageRight.getArtist());
			holder.rightDate.setText(messageRight.getAlbum());
			holder.rightContent.setText(messageRight.getTitle());
			if (messageRight.isSelected()) {
				holder.rightTitle.setTextColor(resources.getColor(R.color.course_list_item_other_grey));
				holder.rightDate.setTextColor(resources.getColor(R.color.course_list_item_other_grey));
				holder.rightContent.setTextColor(resources.getColor(R.color.course_list_item_other_grey));
			} else {
				holder.rightTitle.setTextColor(resources.getColor(R.color.black));
				holder.rightDate.setTextColor(resources.getColor(R.color.black));
				holder.rightContent.setTextColor(resources.getColor(R.color.black));
			}
		} else {
			// INVISIBLE keeps the empty right half's space in the layout.
			holder.rightLayout.setVisibility(View.INVISIBLE);
		}
		// New listeners replace the old ones on every bind, so a recycled row acts on the indexes
		// of its current position.
		holder.leftLayout.setOnClickListener(new MessageItemClickListener(leftNum));
		holder.rightLayout.setOnClickListener(new MessageItemClickListener(rightNum));
		holder.leftLayout.setOnLongClickListener(new MessageItemLongClickListener(leftNum));
		holder.rightLayout.setOnLongClickListener(new MessageItemLongClickListener(rightNum));
		
		return convertView;
	}

	/**
	 * Caches the eight child views of one two-message row.
	 */
	public final class MessageListViewHolder {
		public RelativeLayout leftLayout;
		public TextView leftTitle;
		public TextView leftContent;
		public TextView leftDate;
		public RelativeLayout rightLayout;
		public TextView rightTitle;
		public TextView rightContent;
		public TextView rightDate;
	}
	
	/**
	 * Opens the detail page for the message at the captured index.
	 */
	private class MessageItemClickListener implements View.OnClickListener {
		
		private int position;
		
		public MessageItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			LogUtil.logError("你点击了" + position);
			Intent intent = new Intent();
			// The type extra is 2 from this list; the id and read flag come from the message at
			// the captured index.
			intent.putExtra("type", 2);
			intent.putExtra("id", messages.get(position).getId());
			intent.putExtra("isRead", messages.get(position).isSelected());
			intent.setClass(activity, MessageDetailWebActivity.class);
			// Started for a result with request code 1, so the result reaches the list activity's
			// onActivityResult.
			activity.startActivityForResult(intent, 1);
		}
	}
	
	private class MessageItemLongClickListener implements View.OnLongClickListener {

		private int position;

		public MessageItemLongClickListener(int position) {
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			// Only the message index is sent; MyMessageHandler, for one, passes it on to
			// confirmDelete.
			Message msg = handler.obtainMessage();
			msg.what = position;
			handler.sendMessage(msg);
			// Returns true, so the long press is marked as consumed.
			return true;
		}

	}
}
