/*
 * Forwards the calendar pager's page selections to DateSelectActivity. It records the slide
 * direction for the new position first, then lets the activity settle on that page.
 */
package cn.telveno.patient.activity;

import android.support.v4.view.ViewPager;

/**
 * Moves DateSelectActivity's calendar a month on when its pager settles on a new page.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final DateSelectActivity activity;

	PageChangeListener(DateSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.updateSlideDirection(position);
		activity.onPageSettled(position);
	}

	/**
	 * Scroll progress and scroll state changes are not used; only the final selection matters.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
