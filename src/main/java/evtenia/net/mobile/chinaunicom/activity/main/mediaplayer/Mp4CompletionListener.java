/*
 * Moves on when a video finishes playing. A single-chapter list is finished at once. Otherwise the
 * chapter's saved play time is reset to 0 and the next chapter starts, or the list is finished
 * after its last chapter.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.media.MediaPlayer;

// 视频播放完成监听
class Mp4CompletionListener implements MediaPlayer.OnCompletionListener {
    final Mp4PlayerFragment activity;

    Mp4CompletionListener(Mp4PlayerFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // killed is set to true in PreparedListener, so completions that come before any
        // successful prepare are ignored.
        if (activity.killed) {
            Mp4PlayerFragment.isFinished = true;
            
            // 单一视频直接完成，多视频继续播放下一个
            if (activity.chapterList.size() == 1) {
            	activity.finishChapter();
            } else {
                long time = System.currentTimeMillis();
                // Saving 0 means PreparedListener will read 0 next time and will not seek, so a
                // replay of this chapter starts from the beginning.
                activity.recordSyncService.savePlayTimeAndUpdate(activity.courseId, activity.chapterId, 0, time);
                
                // For example, with 3 chapters and currentPoint 2, the value becomes 3, which is
                // not below 3, so the chapter is finished.
                activity.currentPoint++;
                if (activity.currentPoint < activity.chapterList.size()) {
                	activity.playChapter(activity.currentPoint);
                } else {
                	activity.finishChapter();
                }
            }
        }
    }
}
