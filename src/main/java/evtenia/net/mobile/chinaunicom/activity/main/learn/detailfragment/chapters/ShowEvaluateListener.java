/*
 * Opens the fragment's evaluation dialog on any click. RightFragment uses one instance for adapter
 * item clicks and for the floating evaluate button.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.chapters;

import android.view.View;

class ShowEvaluateListener implements View.OnClickListener {
    final RightFragment fragment;

    ShowEvaluateListener(RightFragment rightFragment) {
        fragment = rightFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showEvaluateDialog();
    }
}
