/*
 * Runs on the UI thread when a voice call disconnects. It stops the timer and keeps its text as
 * the call duration. It then picks the status message and the final CallStatus from the SDK error
 * and the activity's flags. Finally it schedules HangUpFadeRunnable 200 ms later to save the
 * record and close the screen. Branch order matters: SDK errors are checked first, then answered,
 * then incoming, then whether an accept already set NORMAL.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.R;

import com.easemob.chat.EMCallStateChangeListener.CallError;

class DisconnectedUiUpdater implements Runnable {
	final VoiceCallStateListener outer;
	final CallError error;

	DisconnectedUiUpdater(VoiceCallStateListener listener, CallError error) {
		this.outer = listener;
		this.error = error;
	}

	/**
	 * The 200 ms delay leaves the final status text on screen briefly before the record is saved
	 * and the activity finishes.
	 */
	private void scheduleFinish() {
		this.outer.activity.handler.postDelayed(new HangUpFadeRunnable(this), 200L);
	}

	@Override
	public void run() {
		this.outer.activity.timer.stop();
		// Captured before the branches so that saveCallMessage can append it for a NORMAL call,
		// for example "00:42".
		this.outer.activity.detailText = this.outer.activity.timer.getText().toString();
		String rejectedText = this.outer.activity.getResources().getString(
				R.string.The_other_party_refused_to_accept);
		String connectFailedText = this.outer.activity.getResources().getString(
				R.string.connect_failuer);
		String offlineText = this.outer.activity.getResources().getString(
				R.string.The_other_party_is_not_online);
		String busyText = this.outer.activity.getResources().getString(
				R.string.The_other_is_on_the_phone_please);
		String noResponseText = this.outer.activity.getResources().getString(
				R.string.The_other_party_did_not_answer_new);
		this.outer.activity.getResources().getString(
				R.string.hang_up);
		String answeredEndText = this.outer.activity.getResources().getString(
				R.string.The_other_is_hang_up);
		String unansweredText = this.outer.activity.getResources().getString(
				R.string.No_answer);
		String cancelledText = this.outer.activity.getResources().getString(
				R.string.Has_been_cancelled);
		String hangUpText = this.outer.activity.getResources().getString(
				R.string.hang_up);
		if (this.error == CallError.REJECTED) {
			this.outer.activity.callStatus = CallStatus.BEREFUESD;
			this.outer.activity.statusView.setText(rejectedText);
		} else if (this.error == CallError.ERROR_TRANSPORT) {
			this.outer.activity.statusView.setText(connectFailedText);
		} else if (this.error == CallError.ERROR_INAVAILABLE) {
			this.outer.activity.callStatus = CallStatus.OFFLINE;
			this.outer.activity.statusView.setText(offlineText);
		} else if (this.error == CallError.ERROR_BUSY) {
			this.outer.activity.callStatus = CallStatus.BUSY;
			this.outer.activity.statusView.setText(busyText);
		} else if (this.error == CallError.ERROR_NORESPONSE) {
			this.outer.activity.callStatus = CallStatus.NORESPONSE;
			this.outer.activity.statusView.setText(noResponseText);
		} else if (this.outer.activity.answered) {
			this.outer.activity.callStatus = CallStatus.NORMAL;
			if (!this.outer.activity.callEnded)
				this.outer.activity.statusView.setText(answeredEndText);
		} else if (this.outer.activity.incoming) {
			this.outer.activity.callStatus = CallStatus.UNANSWERED;
			this.outer.activity.statusView.setText(unansweredText);
		} else if (this.outer.activity.callStatus != CallStatus.NORMAL) {
			this.outer.activity.callStatus = CallStatus.CANCED;
			this.outer.activity.statusView.setText(cancelledText);
		} else {
			this.outer.activity.statusView.setText(hangUpText);
		}
		scheduleFinish();
	}
}
