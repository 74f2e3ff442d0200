/*
 * Runs on the UI thread after comments load: it ends the pull-to-refresh state, redraws the list,
 * clears the loading flag and shows or hides the comment area.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AnswerHandler extends Handler {
    final QuestionAnswerActivity activity;

    AnswerHandler(QuestionAnswerActivity qaa) {
        activity = qaa;
    }

    @Override
    public void handleMessage(Message message) {
        activity.listView.onRefreshComplete();
        activity.adapter.notifyDataSetChanged();
        activity.loading = false;

        // The message contents are ignored; only the size of the shared comments list decides
        // which branch runs.
        if (activity.comments.size() > 0) {
            activity.selectComment(1);
            if (activity.commentLayout.getVisibility() != View.VISIBLE)
                activity.commentLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the area but keeps its space in the layout.
            if (activity.commentLayout.getVisibility() == View.VISIBLE)
                activity.commentLayout.setVisibility(View.INVISIBLE);
        }
    }
}
