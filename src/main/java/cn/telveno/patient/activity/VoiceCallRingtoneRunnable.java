/*
 * Starts the looping ring sound and stores its stream id in the activity, where AcceptedUiUpdater
 * uses it to stop the ring. The stored id is -1 if starting the ring failed.
 */
package cn.telveno.patient.activity;

class VoiceCallRingtoneRunnable implements Runnable {
    final VoiceCallActivity activity;

    VoiceCallRingtoneRunnable(VoiceCallActivity voiceCallActivity) {
        this.activity = voiceCallActivity;
    }

    @Override
    public void run() {
        this.activity.streamId = this.activity.startRingtone();
    }
}
