/*
 * Click handler for one voice message bubble. The static isPlaying and currentPlayListener are
 * shared by every bubble, so starting one stops whichever was playing. A click on the playing
 * message only stops it; any other click stops the current one and plays this one from its local
 * file. Playback always ends in stopPlayVoice, on completion or on a click, which restores the
 * idle icon and clears the shared state.
 */
package cn.telveno.patient.inteface;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.telveno.patient.R;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

/**
 * 点语音消息：播放它（同时只放一条），再点一次停止。播放时图标换成播放中的样子。
 */
public class VoicePlayClickListener implements View.OnClickListener {

	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;

	private final EMMessage message;
	private final ImageView voiceIcon;
	private final Activity activity;
	private MediaPlayer mediaPlayer;

	public VoicePlayClickListener(EMMessage message, ImageView voiceIcon, Activity activity) {
		this.message = message;
		this.voiceIcon = voiceIcon;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			// Compared by reference before stopping, because stopPlayVoice clears
			// currentPlayListener.
			boolean same = currentPlayListener.message == message;
			currentPlayListener.stopPlayVoice();
			if (same) {
				return;
			}
		}
		playVoice(((VoiceMessageBody) message.getBody()).getLocalUrl());
	}

	private void playVoice(String path) {
		// A missing local file, for example a voice not yet downloaded, only shows a toast and
		// leaves the shared state unchanged.
		if (path == null || !new File(path).exists()) {
			Toast.makeText(activity, R.string.Is_download_voice_click_later, Toast.LENGTH_SHORT).show();
			return;
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayVoice();
				}
			});
			isPlaying = true;
			currentPlayListener = this;
			mediaPlayer.start();
			voiceIcon.setImageResource(message.direct == EMMessage.Direct.SEND ? R.drawable.chatto_voice_playing_f2
					: R.drawable.chatfrom_voice_playing_f2);
		} catch (Exception e) {
			// If setDataSource or prepare throws, the player is released before isPlaying or
			// currentPlayListener were set, so the shared state is left unchanged.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void stopPlayVoice() {
		voiceIcon.setImageResource(message.direct == EMMessage.Direct.SEND ? R.drawable.chatto_voice_playing
				: R.drawable.chatfrom_voice_playing);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPlaying = false;
		currentPlayListener = null;
	}
}
