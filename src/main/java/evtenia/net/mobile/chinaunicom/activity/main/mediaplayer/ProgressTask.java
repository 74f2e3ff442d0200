/*
 * Timer task that adds one to MP3PlayerActivity.playTime on each run until playCompleted is set.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer;

import java.util.TimerTask;

class ProgressTask extends TimerTask
{
    final MP3PlayerActivity activity;

    ProgressTask(MP3PlayerActivity mp3playeractivity)
    {
    	activity = mp3playeractivity;
    }

    @Override
    public void run()
    {
    	if(!activity.playCompleted){
    		activity.playTime++;
    	}
    }
}
