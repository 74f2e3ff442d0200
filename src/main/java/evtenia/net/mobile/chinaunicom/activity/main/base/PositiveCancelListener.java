/*
 * Dialog button listener that cancels the dialog it was clicked in; the no-network dialog uses it
 * as its only button.
 */
package evtenia.net.mobile.chinaunicom.activity.main.base;

import android.content.DialogInterface;

// 确认按钮监听
class PositiveCancelListener implements
    DialogInterface.OnClickListener {
  final BaseFragmentActivity activity;

  PositiveCancelListener(BaseFragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
  }
}
