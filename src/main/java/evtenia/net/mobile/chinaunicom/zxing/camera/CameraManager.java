package evtenia.net.mobile.chinaunicom.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The scanner's camera: opens the back camera, shows its preview on the scanner's surface and
 * hands preview frames to the decoder one at a time.
 */
public final class CameraManager implements Camera.PreviewCallback {

	private static CameraManager instance;

	private final Context context;
	private Camera camera;
	private boolean previewing;
	private Handler frameHandler;
	private int frameMessage;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new CameraManager(context);
		}
	}

	public static CameraManager getInstance() {
		return instance;
	}

	/**
	 * Opens the camera on first use, with the preview size nearest the screen's, and shows the
	 * preview on the given surface.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no back camera");
			}
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = nearestPreviewSize(parameters.getSupportedPreviewSizes());
			if (size != null) {
				parameters.setPreviewSize(size.width, size.height);
			}
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			camera.setParameters(parameters);
		}
		camera.setPreviewDisplay(holder);
	}

	private Camera.Size nearestPreviewSize(List<Camera.Size> sizes) {
		if (sizes == null) {
			return null;
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
		int screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
		Camera.Size nearest = null;
		int nearestDistance = Integer.MAX_VALUE;
		for (Camera.Size size : sizes) {
			int distance = Math.abs(size.width - screenWidth) + Math.abs(size.height - screenHeight);
			if (distance < nearestDistance) {
				nearest = size;
				nearestDistance = distance;
			}
		}
		return nearest;
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	/**
	 * Stops the preview and releases the camera, so that other apps can use it while the scanner
	 * is paused; the next openDriver opens it again.
	 */
	public void stopPreview() {
		frameHandler = null;
		if (camera != null) {
			if (previewing) {
				camera.setOneShotPreviewCallback(null);
				camera.stopPreview();
				previewing = false;
			}
			camera.release();
			camera = null;
		}
	}

	/**
	 * The next preview frame goes to handler as message what: the NV21 bytes in obj, the width in
	 * arg1 and the height in arg2.
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			frameHandler = handler;
			frameMessage = what;
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera frameCamera) {
		Handler handler = frameHandler;
		frameHandler = null;
		if (handler != null && data != null) {
			Camera.Size size = frameCamera.getParameters().getPreviewSize();
			handler.obtainMessage(frameMessage, size.width, size.height, data).sendToTarget();
		}
	}
}
