/*
 * Ends SurfaceActivity when playback finishes, first returning the final position and the elapsed
 * seconds as the activity result if a player still exists.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import android.content.Intent;
import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener
{
    final SurfaceActivity activity;

    CompletionListener(SurfaceActivity surfaceactivity)
    {
    	activity = surfaceactivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer)
    {
    	if(activity.mp!=null){
        	// The position is in milliseconds and integer division truncates, so 95400 ms stores
        	// 95.
        	activity.playedSeconds = activity.mp.getCurrentPosition()/1000;
        	Intent it = new Intent();
    		it.putExtra("timestamp", activity.playedSeconds);
    		it.putExtra("time", activity.elapsedSeconds);
    		activity.setResult(1, it);
        }
        activity.finish();
    }

}
