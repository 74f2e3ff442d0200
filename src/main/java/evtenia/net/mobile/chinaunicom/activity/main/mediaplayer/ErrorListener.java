/*
 * Clears SurfaceActivity's prepared flag and shows its error dialog when the player reports an
 * error.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener
{
    final SurfaceActivity activity;

    ErrorListener(SurfaceActivity surfaceactivity)
    {
    	activity = surfaceactivity;
    }

    @Override
    public boolean onError(MediaPlayer mediaplayer, int i, int j)
    {
    	activity.prepared = false;
        activity.showErrorDialog();
        // Returning true keeps MediaPlayer from also calling the completion listener.
        return true;
    }

}
