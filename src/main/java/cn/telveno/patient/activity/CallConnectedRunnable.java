/*
 * Runs on the UI thread for the CONNECTED call state and only replaces the status text with the
 * connected message.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.R;

/** Updates status text to "connected" */
class CallConnectedRunnable implements Runnable {
	final CallStateListener listener;

	CallConnectedRunnable(CallStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.statusView.setText(R.string.video_connecting_yes);
	}
}
