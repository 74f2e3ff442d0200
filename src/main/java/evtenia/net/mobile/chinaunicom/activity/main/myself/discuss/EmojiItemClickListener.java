/*
 * Handles taps on the emoji grid: an image cell appends its label to the content field with the
 * emoji image drawn over it, and the delete cell sends one delete key press. imageIds and labels
 * are parallel arrays indexed by grid position.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import evtenia.net.mobile.chinaunicom.utils.TextUtil;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final DiscussTopicActivity activity;
    final int[] imageIds;
    final String[] labels;

    EmojiItemClickListener(DiscussTopicActivity activity, int[] imageIds, String[] labels) {
        this.activity = activity;
        this.imageIds = imageIds;
        this.labels = labels;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the last image are not emoji; of those only position 20 acts as delete,
        // and only when the field has text.
        if (position >= imageIds.length) {
            //删除图标
            if (position == 20) {
                if (!TextUtil.isEmpty(activity.contentEdit.getText().toString())) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    // A KEYCODE_DEL down event makes the EditText remove text the same way a
                    // keyboard delete would.
                    activity.contentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }
            }
        } else {
            Drawable drawable = activity.getResources().getDrawable(imageIds[position % imageIds.length]);
            // The drawable needs bounds to be drawn; 35 by 35 pixels is used for every emoji.
            drawable.setBounds(0, 0, 35, 35);
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            String content = labels[position].substring(0, labels[position].length());
            SpannableString spannableString = new SpannableString(content);
            // The span covers the whole label, so the label text is shown as one image while the
            // field's text still holds the label, e.g. a four-character label becomes one image
            // over four characters.
            spannableString.setSpan(imageSpan, 0, labels[position].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.contentEdit.append(spannableString);
            System.out.println("edit的内容 = " + spannableString);
        }
    }


}
