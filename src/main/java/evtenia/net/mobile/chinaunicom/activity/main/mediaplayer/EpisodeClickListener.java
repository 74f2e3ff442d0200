/*
 * Plays the episode tapped in the list, using the list position as the chapter index.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.view.View;
import android.widget.AdapterView;

// 选集列表项单击监听
class EpisodeClickListener implements AdapterView.OnItemClickListener {
    final Mp4PlayerFragment activity;

    EpisodeClickListener(Mp4PlayerFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the chapter that is already current does nothing, so it is not reloaded from the
        // start.
        if (position != activity.currentPoint) {
            activity.currentPoint = position;
            activity.playChapter(activity.currentPoint);
        }
    }
}
