/*
 * Counts a value down by one per second on a daemon java.util.Timer and reports each step to an
 * optional Listener. Each start() cancels any earlier timer and task and schedules a fresh one,
 * while the public paused flag makes ticks skip without counting.
 */
package evtenia.net.mobile.chinaunicom.utils;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {

	public interface Listener {
		void onTick(long millisUntilFinished);
		void onFinish();
	}
	private Timer timer;
	private CountdownTask task;
	private Listener listener;
	/**
	 * Counted in ticks, not milliseconds: each run decrements it by one, and onTick receives the
	 * new value.
	 */
	private long remaining = 0;
	public boolean paused = false;

	public CountdownTimer( long remaining ) {
		this.remaining = remaining;
	}

	public void start() {
		if( timer == null ) {
			timer = new Timer( true );
		}
		if( timer != null ) {
			timer.cancel();
			timer = new Timer( true );
			if( task != null ) {
				task.cancel();
			}
			task = new CountdownTask();
			// The first run happens at once. For example, starting at 3 gives onTick(2), onTick(1)
			// and onTick(0) about a second apart, and onFinish comes on the fourth run; both
			// callbacks run on the Timer thread.
			timer.schedule( task, 0, 1000 );
		}
	}

	public void setListener( Listener aListener ) {
		listener = aListener;
	}

	public void stop() {
		if( timer != null ) {
			timer.cancel();
			timer = null;
		}
		if( task != null ) {
			task.cancel();
			task = null;
		}
		// Resetting to zero means a later start() reaches onFinish on its first run.
		remaining = 0;
	}

	class CountdownTask extends TimerTask {
		@Override
		public void run() {
			if( !paused ) {
				if( remaining != 0 ) {
					remaining--;
					if( listener != null ) {
						listener.onTick( remaining );
					}
				} else {
					stop();
					if( listener != null ) {
						listener.onFinish();
					}
				}
			}
		}
	};
}
