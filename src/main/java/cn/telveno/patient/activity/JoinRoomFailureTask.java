/*
 * Dismisses the progress dialog held by the JoinRoomCallback after a failed room join.
 */
package cn.telveno.patient.activity;

class JoinRoomFailureTask implements Runnable {

    final JoinRoomCallback callback;

    JoinRoomFailureTask(JoinRoomCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.dialog.dismiss();
    }
}
