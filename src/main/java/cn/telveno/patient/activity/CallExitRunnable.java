/*
 * Runs on the handler after the disconnect delay. It saves the call message with argument 1,
 * starts an 800 ms fade-out of the root view and finishes the activity.
 */
package cn.telveno.patient.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/** Delay runnable that exits the video call page with a fade-out animation */
class CallExitRunnable implements Runnable {
	final CallDisconnectedRunnable callback;

	CallExitRunnable(CallDisconnectedRunnable callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.listener.activity.saveCallMessage(1);
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(800);
		callback.listener.activity.rootView.startAnimation(animation);
		callback.listener.activity.finish();
	}
}
