/*
 * Handles taps on the emoji grid under the comment input, where icons and labels are parallel
 * arrays indexed by grid position. A tap on an icon cell appends that emoji's label to the input,
 * drawn as its image. A tap on the delete cell removes a character the way the delete key does.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import evtenia.net.mobile.chinaunicom.utils.TextUtil;

class CommentEmojiItemClickListener implements AdapterView.OnItemClickListener {
    final DiscussCommentActivity activity;
    final int[] icons;
    final String[] labels;

    CommentEmojiItemClickListener(DiscussCommentActivity activity, int[] icons, String[] labels) {
        this.activity = activity;
        this.icons = icons;
        this.labels = labels;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions past the icon array are not emojis. Of these, only position 20 acts, and any
        // other such cell does nothing.
        if(position>=icons.length){
            if (position==20){ //删除键的位置
                // Sending the delete key to an empty input is skipped.
                if (!TextUtil.isEmpty(activity.contentInput.getText().toString())) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    // The synthetic DEL event goes through the EditText's own key handling, so it
                    // deletes at the cursor or removes a selection.
                    activity.contentInput.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }
            }
        }else {
            // 将表情显示到对话框
            Drawable drawable = activity.getResources().getDrawable(icons[position % icons.length]);
            drawable.setBounds(0, 0, 35, 35);// 设置表情图片的显示大小
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            // The label text itself goes into the input, and the ImageSpan only changes how it is
            // drawn. labels needs an entry for every icon index, or this lookup fails.
            SpannableString ss = new SpannableString( labels[position].substring(0, labels[position].length()) );
            // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the emoji out of its
            // span.
            ss.setSpan(span, 0, labels[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.contentInput.append(ss);// 将选中的表情显示到对话框中
            System.out.println("edit的内容 = " + ss);
        }
    }
}
