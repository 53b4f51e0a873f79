/*
 * Runnable that asks ChatActivity's chat adapter to refresh, so the message list is reloaded on
 * whatever thread runs it.
 */
package cn.telveno.patient.activity;

class ChatMessageReloadRunnable implements Runnable {
    final ChatActivity activity;
    
    ChatMessageReloadRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Reloads the chat message list through the adapter.
     */
    public void run() {
        activity.chatAdapter.refresh();
    }
}
