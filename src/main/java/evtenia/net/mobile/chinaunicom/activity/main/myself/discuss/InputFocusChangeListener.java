/*
 * Disables the face and photo buttons while the text input has focus and re-enables them when it
 * loses focus, swapping each button's drawable to match its clickable state.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.view.View;

import evtenia.net.mobile.chinaunicom.R;

class InputFocusChangeListener implements View.OnFocusChangeListener {
    final DiscussTopicActivity activity;

    InputFocusChangeListener(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // While focused, both buttons take the _normal drawables and ignore clicks; on losing
        // focus they get the plain drawables and accept clicks again.
        if (hasFocus) {
            activity.faceButton.setClickable(false);
            activity.photoButton.setClickable(false);
            activity.faceButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.widget_bar_face_normal));
            activity.photoButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.widget_bar_photo_normal));
        } else {
            activity.faceButton.setClickable(true);
            activity.photoButton.setClickable(true);
            activity.faceButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.widget_bar_face));
            activity.photoButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.widget_bar_photo));
        }

    }


}
