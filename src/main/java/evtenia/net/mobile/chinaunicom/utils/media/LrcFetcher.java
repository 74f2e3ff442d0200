/*
 * Downloads a lyric file from a URL and hands its stream to LrcParser. It returns null when the
 * URL is malformed or the connection or parsing fails.
 */
package evtenia.net.mobile.chinaunicom.utils.media;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

import evtenia.net.mobile.chinaunicom.media.LrcParser;

public class LrcFetcher {

	public static LrcParser fetchLrc(String url) {

		LrcParser lrcParser = null;
		URL urlObject = null;

		try {
			urlObject = new URL(url);
			Log.d("SearchLRC===============", "url = " + urlObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A malformed URL leaves urlObject null, so openConnection throws here and that exception
		// is caught too.
		try {
			HttpURLConnection urlconn = (HttpURLConnection) urlObject
					.openConnection();
			urlconn.connect();
			lrcParser = new LrcParser(urlconn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("tag", "br is null");
		}

		return lrcParser;
	}

}
