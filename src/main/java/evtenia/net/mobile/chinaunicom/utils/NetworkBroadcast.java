/*
 * Reacts to connectivity broadcasts by reading the Wi-Fi and mobile network states. From them it
 * sets MlsApplication.cacheEnabled on every broadcast and shows a toast naming the current
 * connection.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;

public class NetworkBroadcast extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    NetworkInfo.State wifiState = (wifiInfo != null) ? wifiInfo.getState() : null;
    NetworkInfo.State mobileState;
    if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
      mobileState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
    else
      mobileState = null;
    // Both states must be known for the first two branches. Mobile connected without Wi-Fi turns
    // the cache on with the mobile toast; neither connected turns it off with the no-network
    // toast.
    if ((wifiState != null) && (mobileState != null) && (NetworkInfo.State.CONNECTED != wifiState) && (NetworkInfo.State.CONNECTED == mobileState))
    {
      MlsApplication.cacheEnabled = true;
      ToastUtil.showResToast(R.string.current_3G2G);
    }
    else if ((wifiState != null) && (mobileState != null) && (NetworkInfo.State.CONNECTED != wifiState) && (NetworkInfo.State.CONNECTED != mobileState))
    {
      MlsApplication.cacheEnabled = false;
      ToastUtil.showResToast(R.string.current_noNet);
    }
    else if ((wifiState != null) && (NetworkInfo.State.CONNECTED == wifiState))
    {
      MlsApplication.cacheEnabled = true;
      ToastUtil.showResToast(R.string.current_WIFI);
    }
    else
    {
      MlsApplication.cacheEnabled = false;
    }
  }
}
