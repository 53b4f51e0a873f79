/*
 * Receives call state changes from the EaseMob SDK and hands each handled state to its own
 * Runnable through runOnUiThread, so the view updates run on the UI thread whichever thread calls
 * back. Each Runnable reaches the screen through this listener's activity field. The error is
 * passed on only for the disconnected state, and any other state is ignored.
 */
package cn.telveno.patient.activity;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMCallStateChangeListener.CallError;
import com.easemob.chat.EMCallStateChangeListener.CallState;

/**
 * Listens for EaseMob call state changes (connecting, connected, accepted,
 * disconnected) and updates the video call UI accordingly.
 */
class CallStateListener implements EMCallStateChangeListener {
	final VideoCallActivity activity;

	CallStateListener(VideoCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(CallState callState, CallError error) {
		switch (callState) {
		case CONNECTING:
			activity.runOnUiThread(new CallConnectingRunnable(this));
			break;
		case CONNECTED:
			activity.runOnUiThread(new CallConnectedRunnable(this));
			break;
		case ACCEPTED:
			activity.runOnUiThread(new CallAcceptedRunnable(this));
			break;
		case DISCONNNECTED:
			activity.runOnUiThread(new CallDisconnectedRunnable(this, error));
			break;
		default:
			break;
		}
	}
}
