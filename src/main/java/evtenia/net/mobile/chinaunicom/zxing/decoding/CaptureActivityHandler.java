package evtenia.net.mobile.chinaunicom.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import evtenia.net.mobile.chinaunicom.zxing.activity.CaptureActivity;
import evtenia.net.mobile.chinaunicom.zxing.camera.CameraManager;

/**
 * The scan loop of CaptureActivity: preview frames are decoded one at a time on a worker thread;
 * a decoded code goes to handleDecode, and a frame without one asks for the next frame.
 */
public final class CaptureActivityHandler extends Handler {

	private final CaptureActivity activity;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;

	/**
	 * A null or empty format list lets the reader try every format it knows.
	 */
	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, reader);
		CameraManager.getInstance().startPreview();
		CameraManager.getInstance().requestPreviewFrame(decodeHandler, DecodeHandler.DECODE);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case DecodeHandler.DECODE_SUCCEEDED:
			activity.handleDecode((Result) message.obj, null);
			break;
		case DecodeHandler.DECODE_FAILED:
			CameraManager.getInstance().requestPreviewFrame(decodeHandler, DecodeHandler.DECODE);
			break;
		}
	}

	/**
	 * Ends the worker thread, waiting for a frame being decoded, and drops the answers still
	 * queued, so no decode arrives after the camera is closed.
	 */
	public void quitSynchronously() {
		decodeThread.quit();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(DecodeHandler.DECODE_SUCCEEDED);
		removeMessages(DecodeHandler.DECODE_FAILED);
	}
}
