/*
 * Posted on the UI thread by VoiceCallStateListener when the call enters CONNECTING; it shows the
 * activity's callStatus2 text in the status line.
 */
package cn.telveno.patient.activity;

class ConnectingUiUpdater implements Runnable {
    final VoiceCallStateListener outer;

    ConnectingUiUpdater(VoiceCallStateListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        this.outer.activity.statusView.setText(this.outer.activity.callStatus2);
    }
}
