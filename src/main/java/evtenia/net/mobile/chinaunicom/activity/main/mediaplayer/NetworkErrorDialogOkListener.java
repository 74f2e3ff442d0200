/*
 * Closes SurfaceActivity when the OK button of the online-playback error dialog is pressed;
 * showErrorDialog uses it outside debug mode.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.content.DialogInterface;

class NetworkErrorDialogOkListener
        implements android.content.DialogInterface.OnClickListener
{
    final SurfaceActivity activity;

    NetworkErrorDialogOkListener(SurfaceActivity surfaceactivity)
    {
    	activity = surfaceactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }

}
