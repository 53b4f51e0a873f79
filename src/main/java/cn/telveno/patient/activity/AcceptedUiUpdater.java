/*
 * Runs on the UI thread when a voice call is accepted. It stops the ring, sends audio to the
 * earpiece, shows whether the call is direct or relayed, and starts the call timer from zero. It
 * also sets the call status to NORMAL so the saved call record reports a duration.
 */
package cn.telveno.patient.activity;

import android.view.View;
import android.os.SystemClock;
import android.widget.TextView;

import cn.telveno.patient.R;

import com.easemob.chat.EMChatManager;

class AcceptedUiUpdater implements Runnable {
	final VoiceCallStateListener outer;

	AcceptedUiUpdater(VoiceCallStateListener listener) {
		this.outer = listener;
	}

	@Override
	public void run() {
		// The stop is wrapped in a catch so that a failure to stop the ring cannot keep the timer
		// and status from updating.
		try {
			if (this.outer.activity.soundPool != null)
				this.outer.activity.soundPool
						.stop(this.outer.activity.streamId);
		} catch (Exception e) {
		}

		this.outer.activity.disableSpeaker();
		((TextView) this.outer.activity.findViewById(R.id.tv_is_p2p))
				.setText(EMChatManager.getInstance().isDirectCall() ? R.string.direct_call
						: R.string.relay_call);
		this.outer.activity.timer.setVisibility(View.VISIBLE);
		// Setting the base to the current elapsed time makes the chronometer count from 00:00 at
		// the moment of acceptance.
		this.outer.activity.timer.setBase(SystemClock.elapsedRealtime());
		this.outer.activity.timer.start();
		String str = this.outer.activity.getResources().getString(
				R.string.have_connected_with);
		this.outer.activity.statusView.setText(str);
		// NORMAL lets DisconnectedUiUpdater tell a connected call that was hung up from a
		// cancelled one.
		this.outer.activity.callStatus = CallStatus.NORMAL;
	}
}
