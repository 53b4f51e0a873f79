// Stand-in for EaseMob's EMChatManager, written from the app's callers: sign-in to the chat service (always accepted) and the conversations kept on the device.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * The chat service on this device. login accepts any non-empty user name and password (there is
 * no chat server) and answers on a background thread. Conversations are kept on the device per
 * user, in memory for the life of the process; loadAllConversations makes the signed-in user's
 * conversations the current ones.
 */
public class EMChatManager {

    /** Error code of a login without user name or password. */
    static final int ERROR_INVALID_CREDENTIALS = 1;

    private static EMChatManager instance;

    /** Conversations kept on the device: user name -> (other party -> conversation). */
    private final Map<String, Hashtable<String, EMConversation>> deviceStore =
            new HashMap<String, Hashtable<String, EMConversation>>();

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
}
