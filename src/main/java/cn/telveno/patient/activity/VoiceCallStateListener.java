/*
 * Receives call state changes from the chat SDK and forwards each handled state to the UI thread
 * with runOnUiThread, because the updaters change views. CONNECTING, CONNECTED, ACCEPTED and
 * DISCONNNECTED each get their own updater, and only the disconnect updater also receives the
 * error. Other states are ignored. Each updater reaches the activity through this listener's
 * activity field.
 */
package cn.telveno.patient.activity;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMCallStateChangeListener.CallError;
import com.easemob.chat.EMCallStateChangeListener.CallState;

class VoiceCallStateListener implements EMCallStateChangeListener {
	final VoiceCallActivity activity;

	VoiceCallStateListener(VoiceCallActivity voiceCallActivity) {
		this.activity = voiceCallActivity;
	}

	@Override
	public void onCallStateChanged(CallState state,
			CallError error) {
		switch (state) {
		case CONNECTING:
			this.activity.runOnUiThread(new ConnectingUiUpdater(this));
			break;
		case CONNECTED:
			this.activity.runOnUiThread(new ConnectedUiUpdater(this));
			break;
		case ACCEPTED:
			this.activity.runOnUiThread(new AcceptedUiUpdater(this));
			break;
		case DISCONNNECTED:
			this.activity.runOnUiThread(new DisconnectedUiUpdater(this,
					error));
			break;
		default:
			break;
		}
	}
}
