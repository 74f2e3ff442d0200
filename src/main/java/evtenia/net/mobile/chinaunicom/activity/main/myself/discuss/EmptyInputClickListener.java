/*
 * Click handler that shows a long toast when the comment input is empty or only whitespace. For
 * any other text it does nothing.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;

class EmptyInputClickListener implements View.OnClickListener {
    final DiscussCommentActivity activity;

    EmptyInputClickListener(DiscussCommentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // trim makes input of spaces alone count as empty. For example, three spaces become an
        // empty string and trigger the toast.
        if ("".equals(activity.contentInput.getText().toString().trim())){
            Toast.makeText(activity.mContext, R.string.feedback_isNull,Toast.LENGTH_LONG).show();
        }
    }
}
