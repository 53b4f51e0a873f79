/*
 * Last step after a voice call disconnects: saves the call record as a voice call (type 0), starts
 * an 800 ms fade-out on the root layout, and finishes the activity.
 */
package cn.telveno.patient.activity;

import android.view.animation.AlphaAnimation;

import cn.telveno.patient.R;

class HangUpFadeRunnable implements Runnable {
	final DisconnectedUiUpdater outer;

	HangUpFadeRunnable(DisconnectedUiUpdater updater) {
		this.outer = updater;
	}

	@Override
	public void run() {
		// Runs after DisconnectedUiUpdater has set callStatus and detailText, so the saved record
		// reflects the final outcome.
		this.outer.outer.activity.saveCallMessage(0);
		AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
		animation.setDuration(800L);
		this.outer.outer.activity.findViewById(R.id.ll_root_video_layout)
				.startAnimation(animation);
		this.outer.outer.activity.finish();
	}
}
