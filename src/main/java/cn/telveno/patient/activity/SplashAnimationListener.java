/*
 * Connects the splash animation to SplashActivity: nothing happens at start or on repeat, and
 * checkVersion runs when the animation ends.
 */
package cn.telveno.patient.activity;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/** The splash fade-in; when it ends the version check starts */
class SplashAnimationListener implements AnimationListener {
	final SplashActivity activity;

	SplashAnimationListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The version check waits until the animation has fully played.
		activity.checkVersion();
	}
}
