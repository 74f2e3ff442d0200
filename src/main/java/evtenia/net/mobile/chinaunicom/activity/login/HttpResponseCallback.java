/*
 * Receives the result of the user-info request sent by UMLoginActivity.requestUserInfo. A success
 * hands the response body to parseUserInfo; a failure posts EmptyRunnable to the UI thread.
 */
package evtenia.net.mobile.chinaunicom.activity.login;

import cn.evberia.umiopsdk.api.AsyncHttpTask;
import cn.evberia.umiopsdk.api.HttpRequestHelper;

class HttpResponseCallback implements AsyncHttpTask.ResultListener {
    final UMLoginActivity activity;

    HttpResponseCallback(UMLoginActivity uMLoginActivity) {
        this.activity = uMLoginActivity;
    }

    @Override
    public void onSuccess(HttpRequestHelper.ApiResponse apiResponse) {
        activity.parseUserInfo(apiResponse.getBody());
    }

    @Override
    public void onFailure(String s) {
        this.activity.runOnUiThread(new EmptyRunnable(this));
    }
}
