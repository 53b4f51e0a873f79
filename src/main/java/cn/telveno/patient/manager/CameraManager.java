/*
 * Wraps the single Camera for the scanner. openDriver must run first, then startPreview, after
 * which requestPreviewFrame may be called any number of times; stopPreview and closeDriver undo
 * those steps. The previewing flag makes start and stop idempotent, and every method that touches
 * the camera is synchronized. cameraResolution, set by openDriver, is sent along with each frame.
 */
package cn.telveno.patient.manager;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera of the QR scanner (android.hardware.Camera): opens it on a surface, runs the
 * preview, hands single preview frames to a handler and switches the torch.
 */
public final class CameraManager {

	private Camera camera;
	private Point cameraResolution;
	private boolean previewing;

	/** The camera is opened by openDriver. */
	public CameraManager(Context context) {
	}

	/** Opens the camera and shows its preview on holder; the preview is turned portrait. */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		// Reopening keeps an already open camera and only reapplies the surface and parameters.
		Camera theCamera = camera;
		if (theCamera == null) {
			theCamera = Camera.open();
			if (theCamera == null) {
				throw new IOException("no camera");
			}
			camera = theCamera;
		}
		theCamera.setPreviewDisplay(holder);
		// Turns only the displayed preview; frames still arrive in landscape, which is why the
		// decoder rotates them.
		theCamera.setDisplayOrientation(90);
		Camera.Parameters parameters = theCamera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		// Continuous focus is set only when the camera supports it; otherwise its default mode
		// stays.
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			theCamera.setParameters(parameters);
		}
		// Read after setParameters, so it matches the frames; for example, a 1280x720 preview
		// gives cameraResolution (1280, 720).
		Camera.Size size = theCamera.getParameters().getPreviewSize();
		cameraResolution = new Point(size.width, size.height);
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			// Clears any pending one-shot request, so no frame is delivered after the preview
			// stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** The next preview frame goes to handler as message what: obj the NV21 bytes, arg1 width, arg2 height. */
	public synchronized void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			// One-shot: each call yields at most one frame, so the decoder must ask again after
			// every failed decode.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
				}
			});
		}
	}

	/** The preview size in the camera's own (landscape) orientation. */
	public Point getCameraResolution() {
		return cameraResolution;
	}

	/** Turns the torch on when it is off and off when it is on. */
	public synchronized void flashHandler() {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		} else {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		}
		camera.setParameters(parameters);
	}
}
