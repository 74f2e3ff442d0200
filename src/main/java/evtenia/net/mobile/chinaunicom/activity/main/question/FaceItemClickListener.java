/*
 * Turns taps on the emoji grid into edits of the question content box. A tap on an emoji cell
 * appends that emoji's name as text covered by an image span, and a tap on the delete cell sends a
 * delete key press to the box.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import evtenia.net.mobile.chinaunicom.utils.TextUtil;

class FaceItemClickListener implements AdapterView.OnItemClickListener {

  final QuestionActivity activity;
  final int[] emojiIds;
  final String[] emojiNames;

  FaceItemClickListener(QuestionActivity activity, int[] emojiIds, String[] emojiNames) {
    this.activity = activity;
    this.emojiIds = emojiIds;
    this.emojiNames = emojiNames;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Cells past the emoji arrays act only when they are the delete cell and the box holds text,
    // so an empty box gets no key event.
    if (position >= emojiIds.length) {
      // position 20 is the delete key of the face panel
      if (position == 20 && !TextUtil.isEmpty(activity.contentEdit.getText().toString())) {
        KeyEvent delKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        activity.contentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, delKeyEvent);
      }
    } else {
      // In this branch position is below emojiIds.length, so the modulo changes nothing;
      // emojiNames must be at least as long as emojiIds.
      Drawable d = activity.getResources().getDrawable(emojiIds[position % emojiIds.length]);
      d.setBounds(0, 0, 35, 35);
      ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
      SpannableString ss = new SpannableString(emojiNames[position].substring(0,
          emojiNames[position].length()));
      // The span covers the whole name, so the box stores the name text but draws a 35 by 35 pixel
      // icon in its place.
      ss.setSpan(span, 0, emojiNames[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      activity.contentEdit.append(ss);
      System.out.println("edit\u7684\u5185\u5bb9 = " + ss);
    }
  }
}
