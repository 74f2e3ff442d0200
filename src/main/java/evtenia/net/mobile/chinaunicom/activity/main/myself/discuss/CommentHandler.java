/*
 * Refreshes the comment screen when a load ends, whatever the message holds, and runs on the UI
 * thread where the activity created it. It clears the loading flag and shows floor 1 in the quote
 * panel when comments exist; otherwise it hides the comment panel.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CommentHandler extends Handler {

	final DiscussCommentActivity activity;
	CommentHandler(DiscussCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.commentAdapter.notifyDataSetChanged();
		activity.commentList.hideLoadingFooter();
		activity.loading = false;
		if (activity.comments.size() > 0) {
			activity.showReply(1);
			if (activity.commentLayout.getVisibility() != View.VISIBLE) {
				activity.commentLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (activity.commentLayout.getVisibility() == View.VISIBLE) {
				activity.commentLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
};
