/*
 * Closes SurfaceActivity when the OK button of its local-playback error dialog, built in
 * showErrorDialog, is pressed.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.content.DialogInterface;

class ErrorDialogOkListener
    implements android.content.DialogInterface.OnClickListener
{
    final SurfaceActivity activity;

    ErrorDialogOkListener(SurfaceActivity surfaceactivity)
    {
        activity = surfaceactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }

}
