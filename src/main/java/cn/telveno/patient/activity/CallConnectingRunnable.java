/*
 * Runs on the UI thread for the CONNECTING call state and only replaces the status text with the
 * connecting message.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.R;

/** Updates status text to "connecting" */
class CallConnectingRunnable implements Runnable {
	final CallStateListener listener;

	CallConnectingRunnable(CallStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.statusView.setText(R.string.video_connecting_in);
	}
}
