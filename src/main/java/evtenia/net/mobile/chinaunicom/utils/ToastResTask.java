/*
 * Runnable posted to the main thread that shows a string-resource toast, reusing the single Toast
 * shared through ToastUtil.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.MlsApplication;

final class ToastResTask implements Runnable {

    final int resId;
    final int duration;

    ToastResTask(int id, int duration) {
        this.resId = id;
        this.duration = duration;
    }

    @Override
    public void run() {
        // The shared lock keeps the check for the shared toast and its creation together with the
        // text tasks.
        synchronized (ToastUtil.toastLock) {
            if (ToastUtil.toast != null) {
                ToastUtil.toast.setText(this.resId);
                ToastUtil.toast.setDuration(this.duration);
            } else {
                ToastUtil.toast = Toast.makeText(MlsApplication.instance, this.resId, this.duration);
            }
            ToastUtil.toast.show();
        }
    }
}
