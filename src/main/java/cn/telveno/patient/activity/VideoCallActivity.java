/*
 * Outgoing video call screen built on BaseCallActivity. It binds the views, routes the remote
 * picture to the opposite_surface SurfaceView via EMVideoCallHelper and registers a
 * CallStateListener with EMChatManager. For an outgoing call it also loads the ring and posts the
 * dial after 300 ms. Hanging up, by button or back key, ends the call through EMChatManager and
 * marks the end as local.
 */
package cn.telveno.patient.activity;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.patient.R;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMVideoCallHelper;

import java.util.UUID;

/**
 * 视频通话（拨出）：对方的画面显示在 opposite_surface 上，画面大小确定后拨出。
 * 通话结束时记下一条视频通话记录（saveCallMessage(1)）。
 */
public class VideoCallActivity extends BaseCallActivity implements View.OnClickListener {

	View rootView;
	ImageView avatar;
	TextView statusView;
	/** 接通前的提示 */
	View hintView;
	Chronometer timer;
	Button hangUpButton;
	EMVideoCallHelper videoView;
	CallStarter callStarter = new CallStarter();
	/** 免提已打开 */
	boolean callConnected;
	boolean answered;
	/** 是自己挂断的 */
	boolean callEnded;
	int streamId;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated instance is closed instead of rebuilt, so a restored screen never joins or
		// places a call.
		if (savedInstanceState != null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_video_call);
		// These flags keep the screen on and let it wake the display and show over the lock
		// screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		rootView = findViewById(R.id.root_layout);
		avatar = (ImageView) findViewById(R.id.iv_avatar);
		statusView = (TextView) findViewById(R.id.tv_call_state);
		hintView = findViewById(R.id.tv_call_hint);
		timer = (Chronometer) findViewById(R.id.chronometer);
		hangUpButton = (Button) findViewById(R.id.btn_hangup_call);
		hangUpButton.setOnClickListener(this);

		messageId = UUID.randomUUID().toString();
		remoteUser = getIntent().getStringExtra("username");
		incoming = getIntent().getBooleanExtra("isComingCall", false);
		((TextView) findViewById(R.id.nick)).setText(remoteUser);

		SurfaceView oppositeSurface = (SurfaceView) findViewById(R.id.opposite_surface);
		videoView = EMVideoCallHelper.getInstance();
		videoView.setSurfaceView(oppositeSurface);
		oppositeSurface.getHolder().addCallback(new VideoCallSurfaceCallback(this));

		callStateListener = new CallStateListener(this);
		EMChatManager.getInstance().addCallStateChangeListener(callStateListener);
		if (!incoming) {
			// Only outgoing calls prepare a ring, playing one stream at a time at ring volume.
			soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
			soundId = soundPool.load(this, R.raw.em_outgoing, 1);
			statusView.setText(R.string.Are_connected_to_each_other);
			handler.postDelayed(new VideoCallStartRunnable(this), 300);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_hangup_call) {
			// Disabling the button keeps a second tap from ending the call twice.
			hangUpButton.setEnabled(false);
			if (soundPool != null) {
				soundPool.stop(streamId);
			}
			timer.stop();
			// Set before endCall, so the hang-up is already marked as local by the time the call
			// ends.
			callEnded = true;
			statusView.setText(R.string.hanging_up);
			EMChatManager.getInstance().endCall();
		}
	}

	/** 返回键就是挂断 */
	@Override
	public void onBackPressed() {
		onClick(hangUpButton);
	}
}
