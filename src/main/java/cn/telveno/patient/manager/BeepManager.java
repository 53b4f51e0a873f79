/*
 * Scan feedback tied to one activity. playBeepSoundAndVibrate reuses one player that it creates
 * lazily; close releases that player, and a later beep creates it again. The vibration runs
 * whatever the ringer mode is.
 */
package cn.telveno.patient.manager;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import cn.telveno.patient.R;

/**
 * The beep (raw/beep) and short vibration that tell a code was read. No beep while the phone is
 * set to silent or vibrate.
 */
public final class BeepManager {

	private static final long VIBRATE_DURATION = 200L;

	private final Activity activity;
	private MediaPlayer mediaPlayer;

	public BeepManager(Activity activity) {
		this.activity = activity;
		// The volume keys now adjust the music stream, the one MediaPlayer.create plays the beep
		// on.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public synchronized void playBeepSoundAndVibrate() {
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			if (mediaPlayer == null) {
				mediaPlayer = MediaPlayer.create(activity, R.raw.beep);
			}
			if (mediaPlayer != null) {
				mediaPlayer.start();
			}
		}
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(VIBRATE_DURATION);
	}

	public synchronized void close() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
