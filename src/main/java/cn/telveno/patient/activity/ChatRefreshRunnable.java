/*
 * Ends the refresh layout's loading state and tells the chat adapter its data changed, so any
 * loaded messages are redrawn.
 */
package cn.telveno.patient.activity;

class ChatRefreshRunnable implements Runnable {
    final ChatActivity activity;
    
    ChatRefreshRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setLoading(false);
        activity.chatAdapter.notifyDataSetChanged();
    }
}
