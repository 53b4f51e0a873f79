/*
 * Draws the picture through baseMatrix, which fits it to the view, followed by zoomMatrix, which
 * holds the user's scale and offset. applyMatrix combines the two into the image matrix after
 * every change. Touches go first to a scale detector and then to a gesture detector, and both
 * change only zoomMatrix. A new drawable or a new view size refits the picture and drops the zoom.
 */
package cn.telveno.patient.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that fits the view and can be zoomed: a double tap zooms in to twice the size around
 * the tapped point and back out, two fingers pinch between 1 and 3 times, one finger moves a
 * zoomed picture.
 */
public class PhotoView extends ImageView {

	private static final float DOUBLE_TAP_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	/** The picture fitted into the view. */
	private final Matrix baseMatrix = new Matrix();
	/** The user's zoom and move on top of it. */
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;

	public PhotoView(Context context) {
		super(context);
		// MATRIX makes the view draw with the matrix given to setImageMatrix.
		setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector go on to report double taps and
				// scrolls.
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom above 1 resets to the fit. At 1 it doubles around the tap point, so
				// that point stays under the finger.
				if (getZoom() > 1f) {
					zoomMatrix.reset();
				} else {
					zoomMatrix.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At zoom 1 nothing moves, so a fitted picture cannot be dragged.
				if (getZoom() > 1f) {
					// distanceX is the old position minus the new one, so it is negated to move
					// the picture with the finger.
					zoomMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float zoom = getZoom();
				// Clamps the total zoom to between 1 and 3. At 2.5, a factor of 1.5 would give
				// 3.75, so the target is 3 and the step is 3 / 2.5 = 1.2.
				float target = Math.max(1f, Math.min(MAX_SCALE, zoom * detector.getScaleFactor()));
				zoomMatrix.postScale(target / zoom, target / zoom, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
	}

	private float getZoom() {
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		// Both axes are always scaled alike and translation leaves this entry alone, so the x
		// scale is the zoom.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event. Returning true keeps the rest of the gesture coming.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitPicture();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitPicture();
	}

	/** Fits the whole picture into the view, centred, and drops any zoom. */
	private void fitPicture() {
		Drawable drawable = getDrawable();
		// Waits for a drawable of known size and a laid-out view. onSizeChanged calls again after
		// layout.
		if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
			return;
		}
		// CENTER scales evenly to fit and centres. A 400x200 picture in a 1000x1000 view scales by
		// 2.5 to 1000x500 and sits 250 down.
		baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		zoomMatrix.reset();
		applyMatrix();
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		// The zoom is applied after the fit, so it works in view coordinates, like the detectors'
		// points.
		drawMatrix.postConcat(zoomMatrix);
		setImageMatrix(drawMatrix);
	}
}
