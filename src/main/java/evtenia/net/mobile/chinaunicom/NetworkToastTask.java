/*
 * Shows a long toast naming the current connection type, using the codes from
 * MlsApplication.getNetworkType; onCreate posts it once, two seconds after start-up.
 */
package evtenia.net.mobile.chinaunicom;

import android.widget.Toast;

class NetworkToastTask implements Runnable {

    final MlsApplication application;

    NetworkToastTask(MlsApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        String message = "";
        // Codes: -1 means no network, 1 means Wi-Fi, 2 means mobile data.
        switch (this.application.getNetworkType()) {
            case -1:
                message = this.application.getResources().getString(R.string.current_noNet);
                break;
            case 1:
                message = this.application.getResources().getString(R.string.current_WIFI);
                break;
            case 2:
                message = this.application.getResources().getString(R.string.current_3G2G);
                break;
            default:
                break;
        }
        // Uses the application context because the task can run with no activity in front.
        Toast.makeText(this.application.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

}
