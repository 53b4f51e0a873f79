/*
 * Holds one flag, false until set, with plain reads and writes and no locking.
 */
package cn.telveno.patient.activity;

/**
 * Whether the video call screen has placed its outgoing call; the surface is told its size more
 * than once, and only the first time places the call.
 */
class CallStarter {
	private boolean callStarted;

	boolean isCallStarted() {
		return callStarted;
	}

	void setCallStarted(boolean callStarted) {
		this.callStarted = callStarted;
	}
}
