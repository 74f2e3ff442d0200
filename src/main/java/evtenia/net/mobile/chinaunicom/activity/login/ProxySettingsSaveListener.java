/*
 * Save handler for a settings dialog. On click it reads the server IP, the proxy host, port, user
 * name and password fields, and two spinners, and writes them into LoginActivity.sharedPrefs. It
 * mirrors the proxy values into the static ProxyConfig fields, and the version choice into
 * ServerConfig.useHttp and the activity's changeVersion. It then commits and cancels the dialog.
 * The static fields take effect for later requests at once. The key names proxyIP, proxyPORT,
 * proxyNAME, proxyPWD and proxyAPPLY are the ones UMLoginActivity.applyProxySettings reads back.
 */
package evtenia.net.mobile.chinaunicom.activity.login;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;
import evtenia.net.mobile.chinaunicom.utils.ProxyConfig;

class ProxySettingsSaveListener implements View.OnClickListener {
    final LoginActivity activity;
    final EditText ipField;
    final EditText proxyIpField;
    final EditText proxyPortField;
    final EditText proxyNameField;
    final EditText proxyPwdField;
    final Spinner proxySpinner;
    final Spinner versionSpinner;
    final RoundCornerDialog dialog;

    ProxySettingsSaveListener(LoginActivity loginActivity, EditText ipField, EditText proxyIpField, EditText proxyPortField,
            EditText proxyNameField, EditText proxyPwdField,
            Spinner proxySpinner, Spinner versionSpinner, RoundCornerDialog dialog) {
        this.activity = loginActivity;
        this.ipField = ipField;
        this.proxyIpField = proxyIpField;
        this.proxyPortField = proxyPortField;
        this.proxyNameField = proxyNameField;
        this.proxyPwdField = proxyPwdField;
        this.proxySpinner = proxySpinner;
        this.versionSpinner = versionSpinner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String ip = this.ipField.getText().toString();
        String proxyIp = this.proxyIpField.getText().toString();
        String port = this.proxyPortField.getText().toString();
        String proxyName = this.proxyNameField.getText().toString();
        String password = this.proxyPwdField.getText().toString();
        SharedPreferences.Editor editor = LoginActivity.sharedPrefs.edit();
        // The server IP is stored under "IP" every time; an empty field is stored as an empty
        // string.
        editor.putString("IP", ip);
        if (proxyIp != null) {
            editor.putString("proxyIP", proxyIp);
            ProxyConfig.proxyHost = proxyIp;
        }
        if (port != null) {
            editor.putString("proxyPORT", port);
            // A port that is not a whole number, e.g. "80a" or an empty field, makes valueOf throw
            // NumberFormatException. The trace is printed, the text is still saved, and
            // ProxyConfig.proxyPort keeps its previous value.
            try {
                ProxyConfig.proxyPort = Integer.valueOf(port);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (proxyName != null) {
            editor.putString("proxyNAME", proxyName);
            ProxyConfig.proxyUsername = proxyName;
        }
        if (password != null) {
            editor.putString("proxyPWD", password);
            ProxyConfig.proxyPassword = password;
        }
        // Spinner position 0 turns the proxy off and any other position turns it on; the choice is
        // persisted as proxyAPPLY.
        if (this.proxySpinner.getSelectedItemPosition() == 0) {
            editor.putBoolean("proxyAPPLY", false);
            ProxyConfig.proxyEnabled = false;
        } else {
            editor.putBoolean("proxyAPPLY", true);
            ProxyConfig.proxyEnabled = true;
        }
        // Position 0 selects version 1 with useHttp true; any other position selects version 2
        // with useHttp false. The number is stored as changeVer.
        if (this.versionSpinner.getSelectedItemPosition() == 0) {
            this.activity.changeVersion = 1;
            editor.putInt("changeVer", this.activity.changeVersion);
            ServerConfig.useHttp = true;
        } else {
            this.activity.changeVersion = 2;
            editor.putInt("changeVer", this.activity.changeVersion);
            ServerConfig.useHttp = false;
        }
        // Re-applies the current server host after useHttp has changed, so setServerHost runs with
        // the new flag in effect.
        ServerConfig.setServerHost(ServerConfig.serverHost);
        // commit writes synchronously, so the values are stored before the dialog closes.
        editor.commit();
        this.dialog.cancel();
    }
}
