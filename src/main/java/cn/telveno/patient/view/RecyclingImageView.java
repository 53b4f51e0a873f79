/*
 * Reports each drawable change to any RecyclingBitmapDrawable involved, including layers inside a
 * LayerDrawable, so their display counts follow what the view shows.
 */
package cn.telveno.patient.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that tells the RecyclingBitmapDrawables it shows when it starts and stops showing
 * them, and lets go of its drawable when it leaves the window.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing on detach drops this view's count, so a drawable held only here can recycle.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		final Drawable previousDrawable = getDrawable();
		super.setImageDrawable(drawable);
		// The new drawable is counted before the old one is released. Setting the same drawable
		// again therefore never lets its count touch zero in between.
		notifyDrawable(drawable, true);
		notifyDrawable(previousDrawable, false);
	}

	private static void notifyDrawable(Drawable drawable, final boolean isDisplayed) {
		if (drawable instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) drawable).setIsDisplayed(isDisplayed);
		} else if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
				notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
			}
		}
	}
}
