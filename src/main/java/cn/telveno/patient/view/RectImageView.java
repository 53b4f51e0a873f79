/*
 * Passes the width spec as the height spec too, so the view is square at its column's width.
 */
package cn.telveno.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture cell of an image grid: a square as wide as its column.
 */
public class RectImageView extends ImageView {

	public RectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
