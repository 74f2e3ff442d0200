/*
 * Handles the confirm button of a sign-in dialog opened for one class. It closes the dialog, then
 * either starts loading the class detail or shows a toast, depending on whether the two ids it was
 * given match.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.view.View;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.view.SigninConfirmDialog;
import evtenia.net.mobile.chinaunicom.song.Song;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

class CourseClickListener implements View.OnClickListener {
    final ElectronicBookActivity activity;
    final long startId;
    final long endId;
    final SigninConfirmDialog dialog;
    final Song trainClass;

    /**
     * The dialog, the id pair and the class are fixed when the listener is built, so each dialog
     * needs its own listener.
     */
    CourseClickListener(ElectronicBookActivity activity,
                          SigninConfirmDialog dialog,
                          long startId, long endId,
                          Song trainClass){
        this.activity = activity;
        this.dialog = dialog;
        this.startId = startId;
        this.endId = endId;
        this.trainClass = trainClass;
    }

    @Override
    public void onClick(View v) {
       dialog.cancel();
       // Equal ids, such as 7 and 7, show the loading dialog and request the detail for
       // trainClass's id; any other pair, such as 7 and 9, only shows the trainclass_sign toast.
       if (startId == endId){
    	   activity.showLoadingDialog(R.string.course_loading_wait);
           activity.detail(trainClass.getId());
       } else {
    	   ToastUtil.showResToast(R.string.trainclass_sign);
       }
    }
}
