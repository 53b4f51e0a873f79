package cn.telveno.patient.activity;

import android.widget.Toast;

import cn.telveno.patient.R;

/**
 * Closes the blacklist dialog and tells that the user could not be moved into the blacklist.
 */
class BlacklistErrorRunnable implements Runnable {
	final BlacklistAddRunnable task;

	BlacklistErrorRunnable(BlacklistAddRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		// This dismisses a dialog and shows a toast, so it must run on the main thread; the dialog
		// and activity come from the BlacklistAddRunnable it was given.
		task.dialog.dismiss();
		Toast.makeText(task.activity.getApplicationContext(), R.string.Move_into_blacklist_failure,
				Toast.LENGTH_LONG).show();
	}
}
