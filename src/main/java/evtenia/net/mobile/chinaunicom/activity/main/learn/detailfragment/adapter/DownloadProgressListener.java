/*
 * Adapts ProgressCallback to a ChapterDownloadTask. Each report stores the maximum on the task,
 * then posts the current progress value.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter;

import evtenia.net.mobile.chinaunicom.utils.zip.ProgressCallback;

class DownloadProgressListener implements ProgressCallback {

    private final ChapterController.ChapterDownloadTask task;

    DownloadProgressListener(ChapterController.ChapterDownloadTask downloadTask) {
        task = downloadTask;
    }

    @Override
    public void onProgress(int maxProgress, int progress) {
        // The maximum is set before posting, so the new limit is already in place when the
        // progress value is posted.
        task.maxProgress = maxProgress;
        task.postProgress(progress);
    }
}
