/*
 * Shared base for the call screens. It holds the remote user, the call direction, the ring sound,
 * the audio manager, the call listener and the final call status, and provides audio routing and
 * call-record helpers. onCreate fetches the AudioManager that startRingtone, enableSpeaker and
 * onDestroy use. startRingtone relies on soundPool and soundId being set by the subclass.
 * saveCallMessage turns callStatus into a locally stored chat text message. onDestroy releases the
 * sound, resets the audio mode and microphone, and unregisters the call listener.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;

import cn.telveno.patient.R;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class BaseCallActivity extends Activity {

	protected String remoteUser;
	protected boolean incoming;
	protected int soundId;
	protected String detailText;
	protected SoundPool soundPool;
	protected AudioManager audioManager;
	protected EMCallStateChangeListener callStateListener;
	protected String messageId;
	protected Ringtone ringtone;
	/**
	 * Starts as CANCED, which falls into the default branch of saveCallMessage, so a call ending
	 * with no other status is recorded as cancelled.
	 */
	protected CallStatus callStatus = CallStatus.CANCED;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (soundPool != null)
			soundPool.release();
		if (ringtone != null && ringtone.isPlaying())
			ringtone.stop();
		// Mode 0 is AudioManager.MODE_NORMAL, which undoes the ringtone or in-call mode set during
		// the call.
		audioManager.setMode(0);
		audioManager.setMicrophoneMute(false);
		if (callStateListener != null)
			EMChatManager.getInstance().removeCallStateChangeListener(
					callStateListener);
	}

	/**
	 * Returns the SoundPool stream id of the ring, or -1 when anything in the block throws. The
	 * caller keeps this id so it can stop the ring later.
	 */
	protected int startRingtone() {
		int streamId = -1;
		try {
			float streamVolumeMax = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_RING);
			float volume = audioManager
					.getStreamVolume(AudioManager.STREAM_RING)
					/ streamVolumeMax;
			audioManager.setMode(AudioManager.MODE_RINGTONE);
			audioManager.setSpeakerphoneOn(false);
			// A loop value of -1 repeats the sound until it is stopped by stream id; both channels
			// play at a fixed 0.3 with priority 1.
			streamId = soundPool.play(soundId, 0.3f, 0.3f, 1, -1, 1f);
		} catch (Exception e) {
		}
		return streamId;
	}

	/**
	 * Turns the speakerphone on only if it is off, then switches to communication mode; any
	 * failure is printed and swallowed.
	 */
	protected void enableSpeaker() {
		try {
			if (!audioManager.isSpeakerphoneOn())
				audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes call audio back to the earpiece while staying in communication mode; unlike
	 * enableSpeaker, it skips the work when audioManager is null.
	 */
	protected void disableSpeaker() {
		try {
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn())
					audioManager.setSpeakerphoneOn(false);
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * callType 0 tags the record as a voice call and any other value as a video call. The incoming
	 * flag decides whether the message is saved as received from remoteUser or as sent to
	 * remoteUser.
	 */
	protected void saveCallMessage(int callType) {
		EMMessage message;
		if (!incoming) {
			// 插入发送的消息
			message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setReceipt(remoteUser);
		} else {
			// 插入接收的消息
			message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			message.setFrom(remoteUser);
		}

		Resources resources = getResources();
		String duration = resources.getString(R.string.phone_duration);
		String refused = resources.getString(R.string.refuse_call);
		String beRefused = resources.getString(R.string.The_other_refused);
		String offLine = resources
				.getString(R.string.The_other_is_not_online);
		String busy = resources
				.getString(R.string.The_other_is_on_another_call);
		String noResponse = resources
				.getString(R.string.The_other_party_did_not_answer);
		String unAnswered = resources.getString(R.string.No_answer);
		String canceled = resources.getString(R.string.Has_been_cancelled);
		TextMessageBody body;
		switch (this.callStatus) {
		case NORMAL:
			// Only NORMAL appends detailText, the timer text captured at disconnect: for example,
			// the duration label followed by "01:23".
			body = new TextMessageBody(duration + detailText);
			break;
		case REFUESD:
			body = new TextMessageBody(refused);
			break;
		case BEREFUESD:
			body = new TextMessageBody(beRefused);
			break;
		case UNANSWERED:
			body = new TextMessageBody(unAnswered);
			break;
		case OFFLINE:
			body = new TextMessageBody(offLine);
			break;
		case BUSY:
			body = new TextMessageBody(busy);
			break;
		case NORESPONSE:
			body = new TextMessageBody(noResponse);
			break;
		default:
			body = new TextMessageBody(canceled);
			break;
		}
		if (callType == 0) {
			message.setAttribute("is_voice_call", true);
		} else {
			message.setAttribute("is_video_call", true);
		}

		message.addBody(body);
		message.setMsgId(messageId);
		EMChatManager.getInstance().saveMessage(message);
	}
}
