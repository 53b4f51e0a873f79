package cn.telveno.patient.activity;

class ChatLoadRunnable2 implements Runnable {
    final ChatActivity activity;
    
    ChatLoadRunnable2(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Reloads the chat message list through the adapter.
     */
    public void run() {
        activity.chatAdapter.refresh();
    }
}
