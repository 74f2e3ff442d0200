/*
 * Deletes the cache folder and the temporary download folder on a background thread. Back on the
 * UI thread it asks the settings activity to show result 1, the "local data cleared" toast. That
 * toast is shown whatever the deletes did, since the return of deleteFile is not read.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.setting;

import android.os.AsyncTask;

import java.io.File;

import evtenia.net.mobile.chinaunicom.utils.FileUtils;

/**
 * 清理缓存
 */
class ClearCacheTask extends AsyncTask<Void, Void, Void> {

    final SettingCenterActivity activity;
    final File cacheDir;
    final File tempDir;

    ClearCacheTask(final SettingCenterActivity activity, final File cacheDir, final java.io.File tempDir) {
        this.activity = activity;
        this.cacheDir = cacheDir;
        this.tempDir = tempDir;
    }

    protected Void clearDirs(final Void... voids) {
        FileUtils.deleteFile(cacheDir);
        FileUtils.deleteFile(tempDir);
        return null;
    }

    protected void onCleared(final Void result) {
        activity.showCacheResult(1);
    }


    protected Void doInBackground(final Void... voids) {
        return clearDirs(voids);
    }

    protected void onPostExecute(final Void result) {
        onCleared(result);
    }
}
