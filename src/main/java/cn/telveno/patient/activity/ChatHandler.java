/*
 * Shows an animation frame: each message's what code picks the frame shown in the activity's smile
 * image, so what must be a valid index into frames.
 */
package cn.telveno.patient.activity;

import android.os.Handler;
import android.os.Message;

class ChatHandler extends Handler {
	final ChatActivity activity;

	ChatHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.smileImage.setImageDrawable(activity.frames[msg.what]);
	}

}
