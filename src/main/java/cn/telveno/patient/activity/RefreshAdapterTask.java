/*
 * Runnable that calls refresh on ChatActivity's chat adapter when it runs.
 */
package cn.telveno.patient.activity;

class RefreshAdapterTask implements Runnable {

    final ChatActivity activity;

    RefreshAdapterTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.chatAdapter.refresh();
    }
}
