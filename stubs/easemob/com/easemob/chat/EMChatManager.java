// Stand-in for EaseMob's EMChatManager, written from the app's callers: sign-in to the chat service (always accepted), the connection and event listeners, and the conversations kept on the device.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat service on this device. login accepts any non-empty user name and password (there is
 * no chat server) and answers on a background thread. Conversations are kept on the device per
 * user, in memory for the life of the process; loadAllConversations makes the signed-in user's
 * conversations the current ones. Nothing arrives from elsewhere: a conversation holds the messages
 * that the app saved, and the connection, once signed in, stays up.
 */
public class EMChatManager {

    /** Error code of a login without user name or password. */
    static final int ERROR_INVALID_CREDENTIALS = 1;

    private static EMChatManager instance;

    /** Conversations kept on the device: user name -> (other party -> conversation). */
    private final Map<String, Hashtable<String, EMConversation>> deviceStore =
            new HashMap<String, Hashtable<String, EMConversation>>();

    private final List<EMConnectionListener> connectionListeners =
            new CopyOnWriteArrayList<EMConnectionListener>();
    private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
    /** Chat rooms by id; the stand-in keeps the rooms that the app joins. */
    private final Map<String, EMChatRoom> chatRooms = new HashMap<String, EMChatRoom>();

    private volatile String currentUser;
    private volatile Hashtable<String, EMConversation> conversations =
            new Hashtable<String, EMConversation>();

    EMChatManager() {
    }

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    /** Signs in; callBack.onSuccess, or onError when a user name or password is empty, runs on a background thread. */
    public void login(final String user, final String password, final EMCallBack callBack) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (user == null || user.length() == 0 || password == null || password.length() == 0) {
                    if (callBack != null) {
                        callBack.onError(ERROR_INVALID_CREDENTIALS, "user name or password is empty");
                    }
                    return;
                }
                synchronized (EMChatManager.this) {
                    if (!user.equals(currentUser)) {
                        conversations = new Hashtable<String, EMConversation>();
                    }
                    currentUser = user;
                }
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        }, "EMChatManager-login");
        t.setDaemon(true);
        t.start();
    }

    /** The signed-in user's name, or null before a login. */
    public String getCurrentUser() {
        return currentUser;
    }

    /** Makes the conversations kept on the device for the signed-in user the current ones. */
    public synchronized void loadAllConversations() {
        if (currentUser == null) {
            return;
        }
        Hashtable<String, EMConversation> kept = deviceStore.get(currentUser);
        if (kept == null) {
            kept = new Hashtable<String, EMConversation>();
            deviceStore.put(currentUser, kept);
        }
        conversations = kept;
    }

    /** The current conversations by other party (empty until loadAllConversations). */
    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /**
     * Saves a message into the conversation with its other party (the sender of a received single
     * chat message, else the receiver), made when there is none.
     */
    public synchronized void saveMessage(EMMessage message) {
        String other = message.direct == EMMessage.Direct.RECEIVE
                && message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
        EMConversation conversation = conversations.get(other);
        if (conversation == null) {
            EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                    ? EMConversation.EMConversationType.GroupChat
                    : message.getChatType() == EMMessage.ChatType.ChatRoom
                            ? EMConversation.EMConversationType.ChatRoom
                            : EMConversation.EMConversationType.Chat;
            conversation = new EMConversation(other, type);
            conversations.put(other, conversation);
        }
        conversation.addMessage(message);
    }

    /**
     * Removes the conversation with this user or group; its messages are kept nowhere else, so they
     * go with it whether or not deleteMessages asks for it. False when there was none.
     */
    public boolean deleteConversation(String userName, boolean isGroup, boolean deleteMessages) {
        return conversations.remove(userName) != null;
    }

    /** Unread received messages over all current conversations. */
    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public EMChatRoom getChatRoom(String roomId) {
        synchronized (chatRooms) {
            return chatRooms.get(roomId);
        }
    }

    /** When signed in, the connection is up: the listener hears onConnected on a background thread. */
    public void addConnectionListener(final EMConnectionListener listener) {
        connectionListeners.add(listener);
        if (currentUser != null) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    listener.onConnected();
                }
            }, "EMChatManager-connected");
            t.setDaemon(true);
            t.start();
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void registerEventListener(EMEventListener listener) {
        eventListeners.add(listener);
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }
}
