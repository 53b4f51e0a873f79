/*
 * Runs on the UI thread after a blacklist add succeeds; it closes the task's progress dialog, then
 * shows a long success toast through the application context.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.R;
import android.widget.Toast;

class BlacklistToastRunnable implements Runnable {
    final BlacklistAddRunnable task;

    BlacklistToastRunnable(BlacklistAddRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.dialog.dismiss();
        Toast.makeText(task.activity.getApplicationContext(), R.string.Move_into_blacklist_success, Toast.LENGTH_LONG).show();
    }
}
