/*
 * Handles taps on the comment list: it marks the tapped row as selected in the adapter, redraws
 * the list and opens a reply for that row.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final DiscussCommentActivity activity;

	CommentItemClickListener(DiscussCommentActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// List positions run one ahead of adapter indexes, so 1 is subtracted. For example,
		// tapping position 3 selects adapter row 2.
		activity.commentAdapter.setSelectedPosition(position - 1);
		activity.commentAdapter.notifyDataSetChanged();

		// reply to comment
		if((position - 1) < activity.commentList.getCount()){
			activity.showReply(position);
		}
	}
}
