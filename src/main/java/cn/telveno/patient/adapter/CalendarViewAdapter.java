/*
 * Pager adapter that cycles a fixed array of page views over a practically endless page count.
 * Position modulo the array length picks the view, so with 3 views, positions 0, 3 and 6 all show
 * the first one.
 */
package cn.telveno.patient.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class CalendarViewAdapter<V extends View> extends PagerAdapter {

	private V[] pageViews;

	public CalendarViewAdapter(V[] pageViews) {

		this.pageViews= pageViews;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// the page views are reused cyclically, so a view is detached here before being added again
		if (((ViewPager)container).getChildCount() == pageViews.length) {
			((ViewPager)container).removeView(pageViews[position % pageViews.length]);
		}

		((ViewPager)container).addView(pageViews[position % pageViews.length], 0);

		return pageViews[position % pageViews.length];
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE makes the page count practically endless.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves, so identity comparison matches a page to its object.
		return view == (View) object;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView(container);
	}

	public V[] getPageViews() {
		return pageViews;
	}

	
}
