/*
 * Shows a short toast with the given text on the VoiceCallActivity. As a Runnable, it can be
 * handed to runOnUiThread or a handler so the toast is made on the UI thread.
 */
package cn.telveno.patient.activity;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final VoiceCallActivity activity;
	final String text;

	ToastRunnable(VoiceCallActivity voiceCallActivity,
			String message) {
		this.activity = voiceCallActivity;
		this.text = message;
	}

	@Override
	public void run() {
		Toast.makeText(this.activity, this.text, Toast.LENGTH_SHORT).show();
	}
}
