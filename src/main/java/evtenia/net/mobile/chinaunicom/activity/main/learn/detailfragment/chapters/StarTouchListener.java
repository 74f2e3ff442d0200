/*
 * Highlights stars up to the touched one and shows the chosen score. The touched view's tag holds
 * its level as text, and the first child of the row is not a star, so stars sit at child indices 1
 * through childCount-1.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.chapters;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import evtenia.net.mobile.chinaunicom.R;

class StarTouchListener implements View.OnTouchListener {
    final RightFragment fragment;
    final TextView courseLevel;

    StarTouchListener(RightFragment rightFragment, TextView courseLevel) {
        fragment = rightFragment;
        this.courseLevel = courseLevel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        String levelStr = (String) v.getTag();
        if (levelStr != null) {
            // A tag that is not numeric makes parseInt throw.
            fragment.selectedLevel = Integer.parseInt(levelStr);
            // For example, in a row of 6 children with tag "3", children 1 to 3 get the active
            // background and the label ends as "3分".
            for (int i = 0; i < fragment.selectedLevel; i++) {
                ((LinearLayout) v.getParent()).getChildAt(i + 1)
                        .setBackgroundResource(R.drawable.evaluate_star_active);
                courseLevel.setVisibility(View.VISIBLE);
                courseLevel.setText((i + 1) + "分");
            }
            // Stars after the chosen level are reset to normal. In the same example, children 4
            // and 5 are reset.
            for (int i = fragment.selectedLevel; i < ((LinearLayout) v
                    .getParent()).getChildCount() - 1; i++) {
                ((LinearLayout) v.getParent()).getChildAt(i + 1)
                        .setBackgroundResource(R.drawable.evaluate_star_normal);
            }
        }
        // Returning false leaves the event unconsumed, so each later move event of the same touch
        // repeats the update.
        return false;
    }
}
