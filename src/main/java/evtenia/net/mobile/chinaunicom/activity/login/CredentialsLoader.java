/*
 * Decrypts the saved name and password from the activity's prefsMap into its userInfo and logs the
 * stored name. It then marks the login dialog as shown and starts a login on the activity.
 */
package evtenia.net.mobile.chinaunicom.activity.login;

import android.util.Log;

class CredentialsLoader implements Runnable {
    final LoginActivity activity;

    CredentialsLoader(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void run() {
        // If decryption fails, only the trace is printed, and login is still attempted with
        // whatever userInfo already held.
        try {
            this.activity.userInfo
                    .setUsername(activity.cipher.decrypt((String) this.activity.prefsMap
                            .get("name")).toString().trim());
            this.activity.userInfo.setPassword(activity.cipher
                    .decrypt((String) this.activity.prefsMap
                            .get("password")).toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("LoginActivity", (String) this.activity.prefsMap.get("name"));

        this.activity.loginDialogShown = true;
        this.activity.attemptLogin();
    }
}
