/*
 * Runs after an avatar upload succeeds: it logs the new image path, then passes it with the
 * activity's avatar owner to the avatar store's reportAvatarPath. UploadAvatarTask posts it with a
 * one-second delay.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.information;

class PathReportRunnable implements Runnable {

    final UploadAvatarTask task;
    final String path;

    PathReportRunnable(final UploadAvatarTask uploadAvatarTask, final String path) {
        task = uploadAvatarTask;
        this.path = path;
    }

    public void run() {
        System.out.println("上传成功后图片路径--->" + path);
        task.activity.avatarStore.reportAvatarPath(task.activity.avatarOwner, path);
    }
}
