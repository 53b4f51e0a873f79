/*
 * PagerAdapter backed by the welcome screen's list of prebuilt views. The page count is the list
 * size, instantiateItem attaches the view at that position and returns it as the page key, and
 * destroyItem detaches it again.
 */
package cn.telveno.patient.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** Pages of the first-run guide, one image view each */
class GuidePagerAdapter extends PagerAdapter {
	final WelcomeActivity activity;

	GuidePagerAdapter(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.guideViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the view itself, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = activity.guideViews.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
