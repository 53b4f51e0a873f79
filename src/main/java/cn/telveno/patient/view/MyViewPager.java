/*
 * A plain ViewPager with only the two-argument constructor used from layouts.
 */
package cn.telveno.patient.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the full-screen pictures, one zoomable picture a page.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
