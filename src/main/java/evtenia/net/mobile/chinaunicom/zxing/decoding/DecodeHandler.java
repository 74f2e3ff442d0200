package evtenia.net.mobile.chinaunicom.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Runs on the scanner's worker thread: decodes one preview frame and tells the scan loop whether
 * it held a code.
 */
final class DecodeHandler extends Handler {

	/** To the worker: a preview frame to decode. */
	static final int DECODE = 1;
	/** To the scan loop: the frame held a code, the Result in obj. */
	static final int DECODE_SUCCEEDED = 2;
	/** To the scan loop: no code in the frame. */
	static final int DECODE_FAILED = 3;

	private final Handler scanLoop;
	private final MultiFormatReader reader;

	DecodeHandler(Looper looper, Handler scanLoop, MultiFormatReader reader) {
		super(looper);
		this.scanLoop = scanLoop;
		this.reader = reader;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what != DECODE) {
			return;
		}
		byte[] frame = (byte[]) message.obj;
		int width = message.arg1;
		int height = message.arg2;
		Result result = null;
		try {
			// The luminance plane of an NV21 frame is its first width * height bytes.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0,
					width, height, false);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			reader.reset();
		}
		if (result != null) {
			scanLoop.obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
		} else {
			scanLoop.sendEmptyMessage(DECODE_FAILED);
		}
	}
}
