/*
 * Closes the question screen when the attached view is clicked, by finishing the owning activity.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;

class BackClickListener implements View.OnClickListener {

  final QuestionActivity activity;

  BackClickListener(QuestionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
