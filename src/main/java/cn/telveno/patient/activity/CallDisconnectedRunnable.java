/*
 * Runs on the UI thread once the call ends. It freezes the timer and keeps its text as the call
 * detail, then picks a status message and CallStatus from the SDK error. With no known error, it
 * falls back on whether the call was answered, incoming or cancelled, and then schedules the exit.
 */
package cn.telveno.patient.activity;

import com.easemob.chat.EMCallStateChangeListener.CallError;

import cn.telveno.patient.R;

/**
 * Handles the disconnected state – maps the error to a user-visible reason,
 * stops the timer, records the call duration and schedules the exit.
 */
class CallDisconnectedRunnable implements Runnable {
	final CallStateListener listener;
	final CallError error;

	CallDisconnectedRunnable(CallStateListener listener, CallError error) {
		this.listener = listener;
		this.error = error;
	}

	/**
	 * The 200 ms delay leaves the final status text visible briefly before CallExitRunnable saves
	 * the record and finishes the activity.
	 */
	private void scheduleExit() {
		listener.activity.handler.postDelayed(new CallExitRunnable(this), 200);
	}

	@Override
	public void run() {
		listener.activity.timer.stop();
		// Read after stop(), so detailText holds the elapsed time shown at hang-up, for example
		// 03:25 for a call of three minutes twenty-five seconds.
		listener.activity.detailText = listener.activity.timer.getText()
				.toString();
		String st1 = listener.activity.getResources().getString(R.string.Refused);
		String st2 = listener.activity.getResources().getString(R.string.The_other_party);
		String st3 = listener.activity.getResources().getString(
				R.string.The_other_is_not_online);
		String st4 = listener.activity.getResources().getString(R.string.The_other_is_on_the_phone);
		String st5 = listener.activity.getResources().getString(R.string.The_other_party_did_not_answer);
		String st6 = listener.activity.getResources().getString(
				R.string.video_hang_up);
		String st7 = listener.activity.getResources().getString(R.string.did_not_answer);
		String st8 = listener.activity.getResources().getString(R.string.Has_been_cancelled);

		if (error == CallError.REJECTED) {
			listener.activity.callStatus = CallStatus.BEREFUESD;
			listener.activity.statusView.setText(st1);
		} else if (error == CallError.ERROR_TRANSPORT) {
			// A transport error only changes the text and keeps whatever callStatus was already
			// set.
			listener.activity.statusView.setText(st2);
		} else if (error == CallError.ERROR_INAVAILABLE) {
			listener.activity.callStatus = CallStatus.OFFLINE;
			listener.activity.statusView.setText(st3);
		} else if (error == CallError.ERROR_BUSY) {
			listener.activity.callStatus = CallStatus.BUSY;
			listener.activity.statusView.setText(st4);
		} else if (error == CallError.ERROR_NORESPONSE) {
			listener.activity.callStatus = CallStatus.NORESPONSE;
			listener.activity.statusView.setText(st5);
		} else if (listener.activity.answered) {
			listener.activity.callStatus = CallStatus.NORMAL;
			if (!listener.activity.callEnded)
				listener.activity.statusView.setText(st6);
		} else if (listener.activity.incoming) {
			listener.activity.callStatus = CallStatus.UNANSWERED;
			listener.activity.statusView.setText(st7);
		} else {
			// An outgoing call that never reached NORMAL is recorded as cancelled. One that did,
			// for example after ACCEPTED set NORMAL, shows the second hang-up text instead.
			if (listener.activity.callStatus != CallStatus.NORMAL) {
				listener.activity.callStatus = CallStatus.CANCED;
				listener.activity.statusView.setText(st8);
			} else
				listener.activity.statusView
						.setText(R.string.video_hang_up_two);
		}
		scheduleExit();
	}
}
