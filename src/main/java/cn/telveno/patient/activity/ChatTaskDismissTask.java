/*
 * Runnable that dismisses the holder's dialog, then shows a long toast with the add-friend success
 * string using the activity's application context.
 */
package cn.telveno.patient.activity;

import android.widget.Toast;

import cn.telveno.patient.R;

class ChatTaskDismissTask implements Runnable {

    final ChatTaskHolder holder;

    ChatTaskDismissTask(ChatTaskHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Dismiss the dialog box.
        holder.dialog.dismiss();
        Toast.makeText(holder.activity.getApplicationContext(), R.string.add_friend_successed, Toast.LENGTH_LONG).show();
    }
}
