/*
 * Pairs a main-thread handler with a decode thread in a request loop. Each DECODE request brings
 * one frame to the decode thread, and its DECODE_FAILED reply asks the camera for the next frame,
 * so at most one frame is in flight. State gates the loop: PREVIEW while scanning, SUCCESS after a
 * result until restartPreviewAndDecode runs, and DONE after quitSynchronously, when late replies
 * are ignored. The reader is built once and used only on the decode thread.
 */
package cn.telveno.patient.manager;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.telveno.patient.activity.CaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the scan of CaptureActivity: preview frames are decoded with zxing on a thread of their
 * own, one at a time, inside the activity's framing rectangle, until one holds a code; that one
 * goes to CaptureActivity.handleDecode on the main thread. decodeMode is BARCODE_MODE (1D codes),
 * QRCODE_MODE or ALL_MODE.
 */
public final class CaptureActivityHandler extends Handler {

	/**
	 * Bit flags: ALL_MODE equals BARCODE_MODE | QRCODE_MODE, so it enables both format groups in
	 * hints.
	 */
	private static final int BARCODE_MODE = 0x100;
	private static final int QRCODE_MODE = 0x200;
	private static final int ALL_MODE = 0x300;

	/**
	 * DECODE goes to the decode thread; the other two codes come back to this handler.
	 */
	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private State state;

	public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.cameraManager = cameraManager;
		final MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints(decodeMode));
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == DECODE) {
					decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
				}
			}
		};
		// Starts at SUCCESS because restartPreviewAndDecode acts only from SUCCESS; this is how
		// the first scan begins.
		state = State.SUCCESS;
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	private static Map<DecodeHintType, Object> hints(int decodeMode) {
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		if ((decodeMode & BARCODE_MODE) != 0) {
			formats.add(BarcodeFormat.UPC_A);
			formats.add(BarcodeFormat.UPC_E);
			formats.add(BarcodeFormat.EAN_13);
			formats.add(BarcodeFormat.EAN_8);
			formats.add(BarcodeFormat.CODE_39);
			formats.add(BarcodeFormat.CODE_93);
			formats.add(BarcodeFormat.CODE_128);
			formats.add(BarcodeFormat.ITF);
			formats.add(BarcodeFormat.CODABAR);
		}
		if ((decodeMode & QRCODE_MODE) != 0) {
			formats.add(BarcodeFormat.QR_CODE);
		}
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Limits the reader to the listed formats; for example, QRCODE_MODE alone gives only
		// QR_CODE.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		return hints;
	}

	/**
	 * Decodes one landscape frame (NV21, luminance first): it is turned upright for the portrait
	 * screen and cut to the activity's framing rectangle, when it has one.
	 */
	private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
		// Only the first width*height bytes, the luminance plane, are read; the chroma bytes are
		// dropped.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Rotates 90 degrees clockwise: source pixel (x, y) lands at row x, column
				// height-1-y of an image height wide. For example, with width 4 and height 2,
				// pixel (0,0) goes to index 1.
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		Rect rect = activity.getFramingRect();
		if (rect == null) {
			// Without a framing rectangle, the whole rotated image (height wide, width tall) is
			// decoded.
			rect = new Rect(0, 0, height, width);
		}
		Result result = null;
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
					rect.left, rect.top, rect.width(), rect.height(), false);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// Clears the reader's state between frames, whether or not this frame held a code.
			reader.reset();
		}
		if (result != null) {
			obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
		} else {
			obtainMessage(DECODE_FAILED).sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == DECODE_SUCCEEDED) {
			// A result that arrives after success or after quit is dropped, so handleDecode runs
			// once per scan.
			if (state == State.PREVIEW) {
				state = State.SUCCESS;
				activity.handleDecode((Result) message.obj, new Bundle());
			}
		} else if (message.what == DECODE_FAILED) {
			if (state == State.PREVIEW) {
				// A failed frame requests the next one, but only while scanning.
				cameraManager.requestPreviewFrame(decodeHandler, DECODE);
			}
		}
	}

	/** After a code was handled: scans the following frames again. */
	public void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	/** Stops the preview and the decoding thread and drops what they still had to say. */
	public void quitSynchronously() {
		state = State.DONE;
		cameraManager.stopPreview();
		decodeThread.quit();
		try {
			// Waits at most 500 ms for a frame being decoded; replies it already posted are
			// removed below, and any later ones find state DONE.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
