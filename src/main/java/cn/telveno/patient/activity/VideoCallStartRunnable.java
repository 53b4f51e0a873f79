/*
 * Starts the ringtone and keeps the returned stream id, which CallAcceptedRunnable later passes to
 * soundPool.stop.
 */
package cn.telveno.patient.activity;

/** Starts ringtone playback on the video call page */
class VideoCallStartRunnable implements Runnable {
	final VideoCallActivity activity;

	VideoCallStartRunnable(VideoCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.streamId = activity.startRingtone();
	}
}
