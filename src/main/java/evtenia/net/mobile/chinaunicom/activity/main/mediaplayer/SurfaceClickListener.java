/*
 * Handles the surface activity's buttons: back, play/pause, rewind and fast-forward.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.content.Intent;
import android.view.View;

import evtenia.net.mobile.chinaunicom.R;

// 按钮点击监听
class SurfaceClickListener implements View.OnClickListener {
    final SurfaceActivity activity;

    SurfaceClickListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.goBack:
                // 返回按钮
                if (activity.mp != null) {
                    // The position is turned from milliseconds to whole seconds. For example,
                    // 125900 ms becomes 125.
                    activity.playedSeconds = activity.mp.getCurrentPosition() / 1000;
                    Intent intent = new Intent();
                    intent.putExtra("timestamp", activity.playedSeconds);
                    intent.putExtra("time", activity.elapsedSeconds);
                    // The result code 1 and its extras are set only when a player exists. The
                    // activity finishes either way.
                    activity.setResult(1, intent);
                }
                activity.finish();
                break;
            case R.id.btn_play_layout:
                // 播放/暂停按钮
                activity.togglePlayPause();
                break;
            case R.id.btn_Pre_layout:
                // 快退按钮
                activity.seekBackward();
                break;
            case R.id.btn_next_layout:
                // 快进按钮
                activity.seekForward();
                break;
        }
    }
}
