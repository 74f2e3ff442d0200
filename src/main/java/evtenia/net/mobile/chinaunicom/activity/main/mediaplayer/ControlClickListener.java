/*
 * Sends every click on the MP4 player's controls to the fragment, chosen by view id. Pairs of ids,
 * such as the two play layouts, lead to the same action. Previous and next share the
 * bufferingCount guard, which PreparedListener resets to 0, so only the first such click before
 * the next chapter is prepared changes currentPoint. The play area, the episode panel and the hide
 * timers all use the controlPanelShowing flag.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

// 控件按钮单击监听
class ControlClickListener implements View.OnClickListener {
    final Mp4PlayerFragment activity;

    ControlClickListener(Mp4PlayerFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        
        switch (id) {
            case R.id.btn_play_layout:
            case R.id.play_layout:
                // 播放/暂停按钮
                activity.togglePlayPause();
                activity.scheduleHideControls();
                break;
                
            case R.id.init_play_relayout:
                // 第一次播放控制按钮
                Bundle bundle = new Bundle();
                bundle.putLong("chapterId", activity.chapterId);
                // Only the chapter id travels in the bundle. The codes 2 and 0 are passed to
                // dataListener as they stand.
                activity.dataListener.onDataTransfer(bundle, 2, 0);
                break;
                
            case R.id.btn_Pre_layout:
            case R.id.pre_layout:
                // 上一节按钮
                activity.bufferingCount++;
                if (activity.bufferingCount == 1) {
                    activity.currentPoint--;
                    // At index 0 the value is clamped back and no chapter is played.
                    if (activity.currentPoint < 0) {
                        activity.currentPoint = 0;
                    } else {
                        activity.playChapter(activity.currentPoint);
                    }
                }
                break;
                
            case R.id.btn_next_layout:
            case R.id.next_layout:
                // 下一节按钮
                activity.bufferingCount++;
                if (activity.bufferingCount == 1) {
                    activity.currentPoint++;
                    // The index is clamped to size, one past the last chapter, and nothing plays.
                    // A later previous click then lowers it to size - 1, the last chapter.
                    if (activity.currentPoint >= activity.chapterList.size()) {
                        activity.currentPoint = activity.chapterList.size();
                    } else {
                        activity.playChapter(activity.currentPoint);
                    }
                }
                break;
                
            case R.id.btn_full_screen:
                // 全屏按钮
                activity.enterFullscreen();
                // Full screen and return send the codes 4 and 5 to dataListener after the fragment
                // changes its layout.
                activity.dataListener.onDataTransfer(null, 4, 1);
                break;
                
            case R.id.goBack:
            case R.id.btn_reset:
                // 返回按钮
                activity.exitFullscreen();
                activity.dataListener.onDataTransfer(null, 5, 1);
                break;
                
            case R.id.btn_selected:
                // 选集按钮
                activity.controlPanelShowing = true;
                Animation episode_anim = AnimationUtils.loadAnimation(activity.context, R.anim.episode_in_from_right);
                activity.episodePanelLayout.setAnimation(episode_anim);
                activity.episodePanelLayout.setVisibility(View.VISIBLE);
                activity.cancelHideTimers();
                break;
                
            case R.id.btn_lock:
                // 锁定按钮
                System.out.println("===click lockbtn======");
                break;
                
            case R.id.relativeLayout01:
                // 点击播放内容
                if (!activity.hasError) {
                    if (activity.controlPanelShowing) {
                        activity.controlPanelShowing = false;
                        activity.videoTitleLayout.setVisibility(View.GONE);
                        activity.bottomControls.setVisibility(View.GONE);
                        activity.volumeBrightnessLayout.setVisibility(View.GONE);
                        activity.episodePanelLayout.setVisibility(View.GONE);
                        activity.cancelHideTimers();
                    } else {
                        activity.controlPanelShowing = true;
                        activity.videoTitleLayout.setVisibility(View.VISIBLE);
                        activity.bottomControls.setVisibility(View.VISIBLE);
                        // In portrait the title is left-aligned and the volume/brightness bar and
                        // the episode panel stay hidden. In landscape the title is centred and the
                        // volume bar is shown.
                        if (activity.portrait) {
                            activity.titleTextView.setGravity(Gravity.LEFT);
                            activity.volumeBrightnessLayout.setVisibility(View.GONE);
                            activity.episodePanelLayout.setVisibility(View.GONE);
                        } else {
                            activity.titleTextView.setGravity(Gravity.CENTER);
                            activity.volumeBrightnessLayout.setVisibility(View.VISIBLE);
                        }
                        activity.scheduleHideControls();
                    }
                }
                break;
                
            case R.id.episode_back_layout:
                // 关闭选集面板
                activity.controlPanelShowing = false;
                Animation anim_out = AnimationUtils.loadAnimation(activity.context, R.anim.episode_out_to_right);
                activity.episodePanelLayout.setAnimation(anim_out);
                activity.episodePanelLayout.setVisibility(View.GONE);
                activity.scheduleHideControls();
                break;
                
            case R.id.refreshlayout:
                // 重试按钮
                if (activity.onlineMode) {
                    if (activity.app.getNetworkType() != -1) {
                        activity.onBuffering();
                    } else {
                        ToastUtil.showToast("当前无网络连接!");
                    }
                } else {
                    activity.onBuffering();
                }
                break;
        }
    }
}
