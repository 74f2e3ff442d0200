/*
 * Applies comment results on the looper of the thread that built it, which is when the fragment's
 * handler field is initialised. A message with what 0 hands the collected comments and the server
 * total to the adapter, hides the spinner and ends the in-flight request. A message with what 1
 * renames the item at arg1 to the text in obj after an edit. Messages with what 2 and -2 only
 * redraw the list.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.chapters;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinaunicom.channel.Channel;

class EvaluateHandler extends Handler {
    final RightFragment fragment;

    EvaluateHandler(RightFragment rightfragment) {
        super();
        fragment = rightfragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.adapter.updateEvaluation(fragment.comments,
                        fragment.stateFlag);
                fragment.loadingView.setVisibility(View.GONE);
                fragment.refreshListState();
                // This flag is cleared here and in the request's failure path. Until then, each
                // later loadData call only shows a toast.
                fragment.requesting = false;
                break;
            case 1:
                Channel commentEdite = (Channel) (fragment.adapter
                        .getItem(msg.arg1));
                // arg1 is the adapter position that SubmitCallback carries. The edited text
                // replaces the item's name field before the redraw.
                commentEdite.setName(msg.obj.toString());
                fragment.adapter.notifyDataSetChanged();
                break;
            case 2:
                Channel commentReply = (Channel) (fragment.adapter
                        .getItem(msg.arg1));
                fragment.adapter.notifyDataSetChanged();
                break;
            case -2:
                Channel commentPraise = (Channel) (fragment.adapter
                        .getItem(msg.arg1));
                fragment.adapter.notifyDataSetChanged();
                break;
        }
    }
}
