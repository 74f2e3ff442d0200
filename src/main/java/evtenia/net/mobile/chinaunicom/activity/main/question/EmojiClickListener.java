/*
 * Handles taps on the emoji grid: a position that has an icon appends that emoji's name to the
 * editor, drawn as the icon image, while position 20, when it lies past the icon list, deletes one
 * character.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import evtenia.net.mobile.chinaunicom.utils.TextUtil;

class EmojiClickListener implements AdapterView.OnItemClickListener {
    final QuestionAnswerActivity activity;
    final int emojiIcons[];
    final String emojiNames[];

    EmojiClickListener(QuestionAnswerActivity qaa, int icons[], String names[]) {
        activity = qaa;
        emojiIcons = icons;
        emojiNames = names;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (i >= emojiIcons.length) {
            if (i == 20) {
                String s = activity.contentEditText.getText().toString();
                if (!TextUtil.isEmpty(s)) {
                    // Action 0 is ACTION_DOWN and key code 67 is KEYCODE_DEL, so this acts like
                    // pressing delete once; with empty text nothing happens.
                    KeyEvent keyevent = new KeyEvent(0, 67);
                    activity.contentEditText.onKeyDown(67, keyevent);
                    return;
                }
            }
        } else {
            Drawable drawable = activity.getResources().getDrawable(emojiIcons[i % emojiIcons.length]);
            // Every emoji is drawn at 35 by 35 pixels and aligned to the bottom; flag 33 below is
            // SPAN_EXCLUSIVE_EXCLUSIVE, so text typed next to the emoji does not extend its image
            // span.
            drawable.setBounds(0, 0, 35, 35);
            ImageSpan imagespan = new ImageSpan(drawable, 0);
            SpannableString spannablestring = new SpannableString((new StringBuilder()).append(emojiNames[i]).toString().substring(0, emojiNames[i].length()));
            spannablestring.setSpan(imagespan, 0, emojiNames[i].length(), 33);
            activity.contentEditText.append(spannablestring);
            System.out.println((new StringBuilder()).append("edit\u7684\u5185\u5BB9 = ").append(spannablestring).toString());
        }
    }
}
