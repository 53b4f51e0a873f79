/*
 * Adds one user to the chat blacklist off the UI thread, then posts a follow-up to the activity's
 * UI thread: a success toast when the call returns, or an error runnable when it throws.
 */
package cn.telveno.patient.activity;

import android.app.ProgressDialog;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

class BlacklistAddRunnable implements Runnable {
    final ChatActivity activity;
    final String username;
    final ProgressDialog dialog;
    
    BlacklistAddRunnable(ChatActivity activity, String username, ProgressDialog dialog) {
        this.activity = activity;
        this.username = username;
        this.dialog = dialog;
    }

    public void run() {
        try {
            EMContactManager.getInstance().addUserToBlackList(username, false);
            // The follow-up gets this task and reads its activity and dialog fields, so the dialog
            // must exist before this task runs.
            activity.runOnUiThread(new BlacklistToastRunnable(this));
        } catch (EaseMobException e) {
            e.printStackTrace();
            activity.runOnUiThread(new BlacklistErrorRunnable(this));
        }
    }
}
