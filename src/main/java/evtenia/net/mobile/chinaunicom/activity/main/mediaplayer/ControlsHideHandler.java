/*
 * Hides the MP4 player's overlay when a message arrives, whatever its content. It clears
 * controlPanelShowing, then slides out the title bar, the bottom controls, the volume/brightness
 * bar and the episode panel, each with its own exit animation. It ends by cancelling the hide
 * timers so no further hide is pending.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import evtenia.net.mobile.chinaunicom.R;

// 控制面板隐藏处理
class ControlsHideHandler extends Handler {
    final Mp4PlayerFragment activity;

    ControlsHideHandler(Mp4PlayerFragment activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The flag is cleared first so the next tap on the video area shows the controls again.
        activity.controlPanelShowing = false;
        
        // 隐藏顶部标题栏
        if (activity.videoTitleLayout.getVisibility() == View.VISIBLE) {
            // Each view is animated only if it is visible, so hidden views do not replay an exit
            // animation.
            Animation top_anim_out_top = AnimationUtils.loadAnimation(activity.context, R.anim.head_out_to_up);
            activity.videoTitleLayout.setAnimation(top_anim_out_top);
            activity.videoTitleLayout.setVisibility(View.GONE);
        }
        
        // 隐藏底部控制栏
        if (activity.bottomControls.getVisibility() == View.VISIBLE) {
            Animation bottom_anim_out_bottom = AnimationUtils.loadAnimation(activity.context, R.anim.bottom_out_to_down);
            activity.bottomControls.setAnimation(bottom_anim_out_bottom);
            activity.bottomControls.setVisibility(View.GONE);
        }
        
        // 隐藏音量亮度
        if (activity.volumeBrightnessLayout.getVisibility() == View.VISIBLE) {
            Animation vol_anim = AnimationUtils.loadAnimation(activity.context, R.anim.verbar_out_to_left);
            activity.volumeBrightnessLayout.setAnimation(vol_anim);
            activity.volumeBrightnessLayout.setVisibility(View.GONE);
        }
        
        // 隐藏选集面板
        if (activity.episodePanelLayout.getVisibility() == View.VISIBLE) {
            Animation danmu_anim = AnimationUtils.loadAnimation(activity.context, R.anim.episode_out_to_right);
            activity.episodePanelLayout.setAnimation(danmu_anim);
            activity.episodePanelLayout.setVisibility(View.GONE);
        }
        
        activity.cancelHideTimers();
    }
}
