package cn.telveno.patient.activity;

import android.widget.Toast;

class BlacklistToastRunnable implements Runnable {
    final BlacklistAddRunnable task;

    BlacklistToastRunnable(BlacklistAddRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.dialog.dismiss();
        // The numeric literal is passed as a string resource ID.
        Toast.makeText(task.activity.getApplicationContext(), 2131230883, Toast.LENGTH_LONG).show();
    }
}
