/*
 * Posted on the UI thread by VoiceCallStateListener when the call reaches CONNECTED. It only
 * changes the status line to the in-call text; the timer and callStatus are left to the accept
 * step.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.R;

class ConnectedUiUpdater implements Runnable {
    final VoiceCallStateListener outer;

    ConnectedUiUpdater(VoiceCallStateListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        String str = this.outer.activity.getResources().getString(
                R.string.In_the_call);
        this.outer.activity.statusView.setText(str);
    }
}
