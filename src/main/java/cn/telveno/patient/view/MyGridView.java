/*
 * Passes the measure an AT_MOST height of Integer.MAX_VALUE >> 2, so the grid measures every row.
 * The shift keeps the value clear of MeasureSpec's two mode bits.
 */
package cn.telveno.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid (of a case's pictures) inside a scrolling page: it is as tall as all its rows, so the
 * page scrolls instead of the grid.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
