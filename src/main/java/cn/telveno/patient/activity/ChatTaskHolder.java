/*
 * Holds two final references that the constructor sets once; it does no work of its own and only
 * carries them together.
 */
package cn.telveno.patient.activity;

import android.app.ProgressDialog;

/**
 * The chat screen and the progress dialog of a background task started from it, for the runnable
 * that ends the task on the UI thread.
 */
class ChatTaskHolder {
	final ChatActivity activity;
	final ProgressDialog dialog;

	ChatTaskHolder(ChatActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
}
