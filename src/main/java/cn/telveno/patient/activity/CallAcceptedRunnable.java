/*
 * Runs on the UI thread when the call is accepted. It silences the ringing sound, turns on the
 * speaker, shows who the other party is and starts the call timer. It also sets callConnected and
 * a NORMAL callStatus, which CallDisconnectedRunnable reads later.
 */
package cn.telveno.patient.activity;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;

import cn.telveno.patient.R;

/** Updates UI when the call is accepted (stops ringtone, shows timer) */
class CallAcceptedRunnable implements Runnable {
	final CallStateListener listener;

	CallAcceptedRunnable(CallStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Stopping the sound is best effort. Any exception is ignored so that the rest of the UI
		// update still runs.
		try {
			if (listener.activity.soundPool != null)
				listener.activity.soundPool.stop(listener.activity.streamId);
		} catch (Exception e) {
		}
		listener.activity.enableSpeaker();
		((TextView) listener.activity.findViewById(R.id.nick)).
				setText(EMChatManager.getInstance().isDirectCall() ? R.string.chat_remote
						: R.string.other_party);
		listener.activity.avatar.setImageResource(R.drawable.profile_uer_normal);
		listener.activity.callConnected = true;
		listener.activity.timer.setVisibility(View.VISIBLE);
		// Setting the base to the current elapsed time makes the timer count from 00:00 at the
		// moment of acceptance.
		listener.activity.timer.setBase(SystemClock.elapsedRealtime());
		listener.activity.timer.start();
		listener.activity.hintView.setVisibility(View.INVISIBLE);
		listener.activity.statusView.setText(R.string.video_begin_to);
		listener.activity.callStatus = CallStatus.NORMAL;
	}
}
