/*
 * Loads the current track's lyrics on its own thread, then broadcasts their text or, in play mode
 * 0 without lyrics, a not-found notice.
 */
package evtenia.net.mobile.chinaunicom.service;

class LrcLoadTask implements Runnable {
	final Mp3Service service;

	LrcLoadTask(Mp3Service service) {
		this.service = service;
	}

	public void run() {
		this.service.loadLrc(Mp3Service.currentInfo);
		if ((Mp3Service.playMode == 0) && (!Mp3Service.hasLrc))
			this.service.showLrcNotFound();
		else
			this.service.broadcastLrc(Mp3Service.lrcText);
	}
}
