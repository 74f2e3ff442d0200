/*
 * Switches the face and photo buttons of the question screen as the watched view gains or loses
 * focus. While it has focus, both buttons are made unclickable and show their normal-state images;
 * once focus leaves, both become clickable again and show the other image pair.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.view.View;

import evtenia.net.mobile.chinaunicom.R;

class FaceFocusListener implements View.OnFocusChangeListener {

  final QuestionActivity activity;

  FaceFocusListener(QuestionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Both buttons always change together, so they never end up in different states.
    if (hasFocus) {
      activity.faceButton.setClickable(false);
      activity.photoButton.setClickable(false);

      activity.faceButton.setImageDrawable(activity.getResources().getDrawable(
          R.drawable.widget_bar_face_normal));
      activity.photoButton.setImageDrawable(activity.getResources().getDrawable(
          R.drawable.widget_bar_photo_normal));
    } else {
      activity.faceButton.setClickable(true);
      activity.photoButton.setClickable(true);

      activity.faceButton.setImageDrawable(activity.getResources().getDrawable(
          R.drawable.widget_bar_face));
      activity.photoButton.setImageDrawable(activity.getResources().getDrawable(
          R.drawable.widget_bar_photo));
    }

  }

}
