/*
 * Runs the screen for a one-to-one voice call, outgoing or incoming. onCreate reads the peer name
 * and direction from the intent and registers a call state listener. For an outgoing call it then
 * places the call with a connecting status and a delayed runnable; for an incoming one it plays
 * the default ringtone on the speaker. The buttons then answer, reject, hang up, mute or switch
 * the speaker through the chat SDK and the base class's audioManager. Several failure paths save a
 * call record and finish.
 */
package cn.telveno.patient.activity;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telveno.patient.R;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EMServiceNotReadyException;

import java.util.UUID;

public class VoiceCallActivity extends BaseCallActivity implements
		View.OnClickListener {
	private LinearLayout buttonLayout;
	private Button answerButton;
	private Button rejectButton;
	private Button hangUpButton;
	private ImageView muteButton;
	private ImageView speakerButton;
	private TextView nameView;
	
	private TextView usernameView;
	private LinearLayout controlLayout;
	
	/**
	 * speakerOn and muted track the toggle state shown by their icons; both start false.
	 */
	private boolean speakerOn;
	private boolean muted;

	Chronometer timer;
	/**
	 * Set only after answerCall returns without throwing.
	 */
	boolean answered;
	/**
	 * The sound pool stream that a hang-up stops; nothing in this class assigns it.
	 */
	int streamId;
	/**
	 * Set to true once the user taps hang up.
	 */
	boolean callEnded = false;
	TextView statusView;
	String callStatus2;
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null saved state means the system recreated the activity; the call screen closes
		// instead of being rebuilt.
		if (savedInstanceState != null) {
			finish();
			return;
		}
		setContentView(R.layout.em_chat_voicecall_land_activity);
		buttonLayout = (LinearLayout) findViewById(R.id.call_buttons_layout);
		rejectButton = (Button) findViewById(R.id.button_reject_call);
		answerButton = (Button) findViewById(R.id.button_answer_call);
		hangUpButton = (Button) findViewById(R.id.button_hangup_call);
		muteButton = (ImageView) findViewById(R.id.iv_mute);
		speakerButton = (ImageView) findViewById(R.id.iv_speaker);
		statusView = (TextView) findViewById(R.id.tv_calling_duration);
		usernameView = (TextView) findViewById(R.id.tv_nick);
		nameView = (TextView) findViewById(R.id.username);
		timer = (Chronometer) findViewById(R.id.chronometer);
		controlLayout = (LinearLayout) findViewById(R.id.ll_control);

		rejectButton.setOnClickListener(this);
		answerButton.setOnClickListener(this);
		hangUpButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);
		speakerButton.setOnClickListener(this);
		// keep the screen on and show the call over the lock screen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// The listener is added before makeVoiceCall runs, so it is in place for the call's state
		// changes.
		registerCallListener();

		// messageId, remoteUser and incoming are base class fields; a missing isComingCall extra
		// reads as false, which makes the call outgoing.
		messageId = UUID.randomUUID().toString();
		remoteUser = getIntent().getStringExtra("username");
		incoming = getIntent().getBooleanExtra("isComingCall", false);
		usernameView.setText(remoteUser);

		if (!incoming) {
			// The outgoing tone is loaded into a one-stream pool on the ring stream; the runnable
			// is posted 300 ms after the load starts.
			soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
			soundId = soundPool.load(this, R.raw.em_outgoing, 1);
			buttonLayout.setVisibility(View.INVISIBLE);
			hangUpButton.setVisibility(View.VISIBLE);
			callStatus2 = getResources().getString(R.string.Are_connected_to_each_other);
			statusView.setText(callStatus2);
			handler.postDelayed(new VoiceCallRingtoneRunnable(this), 300);
			try {
				EMChatManager.getInstance().makeVoiceCall(remoteUser);
			} catch (EMServiceNotReadyException e) {
				e.printStackTrace();
				String st2 = getResources().getString(R.string.Is_not_yet_connected_to_the_server);
				runOnUiThread(new ToastRunnable(this , st2));
			}
		} else {
			// For an incoming call the mute and speaker controls stay hidden until answered, and
			// the ringtone plays in ringtone mode through the speaker.
			controlLayout.setVisibility(View.INVISIBLE);
			Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			audioManager.setMode(AudioManager.MODE_RINGTONE);
			audioManager.setSpeakerphoneOn(true);
			ringtone = RingtoneManager.getRingtone(this, ringUri);
			ringtone.play();
		}
	}

	void registerCallListener() {
		callStateListener = new VoiceCallStateListener(this);
		EMChatManager.getInstance().addCallStateChangeListener(callStateListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_mute:
			// Each tap flips the microphone mute, the icon and the flag together.
			if (muted) {
				muteButton.setImageResource(R.drawable.em_icon_mute_normal);
				audioManager.setMicrophoneMute(false);
				muted = false;
			} else {
				muteButton.setImageResource(R.drawable.em_icon_mute_on);
				audioManager.setMicrophoneMute(true);
				muted = true;
			}
			break;
		case R.id.iv_speaker:
			
			if (speakerOn) {
				speakerButton.setImageResource(R.drawable.em_icon_speaker_normal);
				disableSpeaker();				
				speakerOn = false;					
			} else {
				speakerButton.setImageResource(R.drawable.em_icon_speaker_on);
				enableSpeaker();
				speakerOn = true;				
			}
			break;
		case R.id.button_hangup_call:
			// Disabling the button blocks repeat taps. callEnded and the status text mark the
			// hang-up, and if endCall throws, a record is saved with 0 and the screen closes at
			// once.
			hangUpButton.setEnabled(false);
			if(soundPool != null)
				soundPool.stop(streamId);
			timer.stop();
			callEnded = true;
			statusView.setText(getResources().getString(R.string.hanging_up));
			try {
				EMChatManager.getInstance().endCall();
			} catch (Exception e) {
				e.printStackTrace();
				saveCallMessage(0);
			    finish();
			}
			break;
		case R.id.button_answer_call:
			answerButton.setEnabled(false);
			if (ringtone != null)
				ringtone.stop();

			// Incoming calls switch to in-call controls only after answerCall succeeds; on failure
			// a record is saved, the screen finishes and the method returns. For an outgoing call,
			// answer only switches the controls.
			if (incoming) {
				try {
					statusView.setText("正在接听...");
					EMChatManager.getInstance().answerCall();
					answered = true;
				} catch (Exception e1) {
					e1.printStackTrace();
					saveCallMessage(0);
			        finish();
					return;
				}
			}
			buttonLayout.setVisibility(View.INVISIBLE);
			hangUpButton.setVisibility(View.VISIBLE);
			controlLayout.setVisibility(View.VISIBLE);
			// Answering always routes audio to the earpiece through disableSpeaker.
			disableSpeaker();
			break;
		case R.id.button_reject_call:
			rejectButton.setEnabled(false);
			if (ringtone != null)
				ringtone.stop();
			try {
				EMChatManager.getInstance().rejectCall();
			} catch (Exception e1) {
				e1.printStackTrace();
				saveCallMessage(0);
		        finish();
			}
			// callStatus is set after the reject attempt whether or not rejectCall threw.
			callStatus = CallStatus.REFUESD;

			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back ends the call, keeps the chronometer text as the record's detail, saves the record
		// and closes; super.onBackPressed is not called.
		EMChatManager.getInstance().endCall();
		detailText = timer.getText().toString();
		saveCallMessage(0);
		finish();
	}
}
