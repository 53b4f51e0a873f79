// Stand-in for EaseMob's EMConversation, written from the app's callers: a conversation kept on the device, named by the other party's user name.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation of the signed-in user with another user, a group or a chat room: its messages
 * in the order they were kept, and how many received ones are unread.
 */
public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String userName;
    private final EMConversationType type;
    /** Every message kept on the device, oldest first. */
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    /** Where the loaded messages (those in memory) start in messages; older ones are loaded by paging. */
    private int loadedFrom;
    private int unreadMsgCount;

    public EMConversation(String userName, EMConversationType type) {
        this.userName = userName;
        this.type = type;
    }

    /** The other party: a user name, or a group or room id. */
    public String getUserName() {
        return userName;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type != EMConversationType.Chat;
    }

    public synchronized void addMessage(EMMessage message) {
        messages.add(message);
        if (message.direct == EMMessage.Direct.RECEIVE) {
            unreadMsgCount++;
        }
    }

    /** The loaded messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages.subList(loadedFrom, messages.size()));
    }

    /** How many messages are loaded. */
    public synchronized int getMsgCount() {
        return messages.size() - loadedFrom;
    }

    /** How many messages are kept on the device, loaded or not. */
    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /** The loaded message at this position, oldest first. */
    public synchronized EMMessage getMessage(int position) {
        return messages.get(loadedFrom + position);
    }

    /** The newest message, or null when there is none. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Loads up to pageSize kept messages older than the one with startMsgId (older than none, that
     * is from the newest, when startMsgId is null) and answers them, oldest first.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        // The pages come from the in-memory messages list, not from a local database as in the
        // SDK, so messages last only as long as the process.
        int end = messages.size();
        if (startMsgId != null) {
            for (int i = 0; i < messages.size(); i++) {
                if (startMsgId.equals(messages.get(i).getMsgId())) {
                    end = i;
                    break;
                }
            }
        }
        int start = Math.max(0, end - pageSize);
        loadedFrom = Math.min(loadedFrom, start);
        return new ArrayList<EMMessage>(messages.subList(start, end));
    }

    /** Group chats and chat rooms page the same way. */
    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadMoreMsgFromDB(startMsgId, pageSize);
    }

    /** Keeps only the newest count messages loaded, as after signing in again. */
    synchronized void unloadOlderThan(int count) {
        loadedFrom = Math.max(0, messages.size() - count);
    }

    public synchronized void removeMessage(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId() != null && messages.get(i).getMsgId().equals(msgId)) {
                messages.remove(i);
                if (i < loadedFrom) {
                    loadedFrom--;
                }
                return;
            }
        }
    }

    /** Removes all its messages. */
    public synchronized void clear() {
        messages.clear();
        loadedFrom = 0;
        unreadMsgCount = 0;
    }

    public synchronized void markAllMessagesAsRead() {
        unreadMsgCount = 0;
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }
}
