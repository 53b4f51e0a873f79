// Stand-in for EaseMob's EMChatManager, written from the app's callers: sign-in to the chat service (always accepted), the connection and event listeners, and the conversations kept on the device.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EMNoActiveCallException;
import com.easemob.exceptions.EMServiceNotReadyException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
 * that the app saved, and the connection, once signed in, stays up. Sent messages are marked sent;
 * their files stay where they lie, which is where they are served from. A call goes through
 * connecting to a connect attempt that nobody answers: it ends when the caller hangs up, or
 * unanswered after NO_ANSWER_MILLIS.
 */
public class EMChatManager {

    /** Error code of a login without user name or password. */
    static final int ERROR_INVALID_CREDENTIALS = 1;
    /** Error code of a file that could not be fetched. */
    static final int ERROR_FILE_DOWNLOAD = 2;
    /** How long an outgoing call rings before it ends unanswered. */
    static final long NO_ANSWER_MILLIS = 60000;
    /** Messages loaded per conversation when the conversations are loaded. */
    static final int MESSAGES_LOADED = 20;

    private static EMChatManager instance;

    /** Conversations kept on the device: user name -> (other party -> conversation). */
    private final Map<String, Hashtable<String, EMConversation>> deviceStore =
            new HashMap<String, Hashtable<String, EMConversation>>();

    private final List<EMConnectionListener> connectionListeners =
            new CopyOnWriteArrayList<EMConnectionListener>();
    private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
    /** Chat rooms by id; the stand-in keeps the rooms that the app joins. */
    private final Map<String, EMChatRoom> chatRooms = new HashMap<String, EMChatRoom>();
    private final List<EMChatRoomChangeListener> chatRoomListeners =
            new CopyOnWriteArrayList<EMChatRoomChangeListener>();
    private final List<EMCallStateChangeListener> callStateListeners =
            new CopyOnWriteArrayList<EMCallStateChangeListener>();
    /** Call states are told on the main thread. */
    private final Handler callHandler = new Handler(Looper.getMainLooper());
    /** The other party of the outgoing call, or null when there is none. */
    private volatile String callee;
    private final Runnable noAnswer = new Runnable() {
        @Override
        public void run() {
            finishCall(EMCallStateChangeListener.CallError.ERROR_NORESPONSE);
        }
    };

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
        for (EMConversation conversation : kept.values()) {
            conversation.unloadOlderThan(MESSAGES_LOADED);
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

    /** Empties the conversation with this user or group, which stays. False when there is none. */
    public boolean clearConversation(String userName) {
        EMConversation conversation = conversations.get(userName);
        if (conversation == null) {
            return false;
        }
        conversation.clear();
        return true;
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

    /**
     * Kept but never called here, since no message arrives; the real manager tells these listeners
     * of new and offline messages.
     */
    public void registerEventListener(EMEventListener listener) {
        eventListeners.add(listener);
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    /** The conversation with this user, group or room, made when there is none. */
    public synchronized EMConversation getConversationByType(String userName, EMConversation.EMConversationType type) {
        EMConversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new EMConversation(userName, type);
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    /** The conversation with this user (a single chat when there is none yet). */
    public EMConversation getConversation(String userName) {
        return getConversationByType(userName, EMConversation.EMConversationType.Chat);
    }

    /**
     * Sends a message, kept in its conversation when the app has not put it there: its file stays
     * where it lies and is served from there; the message is marked sent and callBack hears so on a
     * background thread.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callBack) {
        EMConversation conversation = conversations.get(message.getTo());
        if (conversation == null || !conversation.getAllMessages().contains(message)) {
            saveMessage(message);
        }
        message.status = EMMessage.Status.INPROGRESS;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (message.getBody() instanceof FileMessageBody) {
                    FileMessageBody body = (FileMessageBody) message.getBody();
                    if (body.getRemoteUrl() == null) {
                        body.setRemoteUrl(body.getLocalUrl());
                    }
                }
                message.status = EMMessage.Status.SUCCESS;
                if (callBack != null) {
                    callBack.onProgress(100, null);
                    callBack.onSuccess();
                }
            }
        }, "EMChatManager-send");
        t.setDaemon(true);
        t.start();
    }

    /** The read receipt goes to the sender; none is on this device, so it reaches nobody. */
    public void ackMessageRead(String from, String msgId) {
    }

    /**
     * Fetches the file (and a video's thumbnail) of a message whose file is not on the device yet,
     * on the calling thread; the message is marked sent or failed by the outcome.
     */
    public void asyncFetchMessage(EMMessage message) {
        if (!(message.getBody() instanceof FileMessageBody)) {
            return;
        }
        FileMessageBody body = (FileMessageBody) message.getBody();
        boolean fetched = fetch(body.getRemoteUrl(), body.getLocalUrl(), null, null);
        if (fetched && body instanceof VideoMessageBody) {
            VideoMessageBody video = (VideoMessageBody) body;
            fetched = fetch(video.getThumbnailUrl(), video.getLocalThumb(), null, null);
        }
        message.status = fetched ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
    }

    /**
     * Copies the file at remoteUrl (a served http(s) URL, sent with the headers, or a file on the
     * device) to localPath on a background thread, telling callBack the progress in percent.
     */
    public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
            final EMCallBack callBack) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(remoteUrl, localPath, headers, callBack);
            }
        }, "EMChatManager-download");
        t.setDaemon(true);
        t.start();
    }

    private boolean fetch(String remoteUrl, String localPath, Map<String, String> headers, EMCallBack callBack) {
        if (remoteUrl == null || localPath == null) {
            if (callBack != null) {
                callBack.onError(ERROR_FILE_DOWNLOAD, "no file to fetch");
            }
            return false;
        }
        if (remoteUrl.equals(localPath) && new File(localPath).exists()) {
            if (callBack != null) {
                callBack.onSuccess();
            }
            return true;
        }
        File target = new File(localPath);
        try {
            InputStream in;
            long total;
            if (remoteUrl.startsWith("http://") || remoteUrl.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                in = connection.getInputStream();
                total = connection.getContentLength();
            } else {
                File source = new File(remoteUrl.startsWith("file://") ? remoteUrl.substring(7) : remoteUrl);
                in = new FileInputStream(source);
                total = source.length();
            }
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (callBack != null && total > 0) {
                        callBack.onProgress((int) (done * 100 / total), null);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (Exception e) {
            target.delete();
            if (callBack != null) {
                callBack.onError(ERROR_FILE_DOWNLOAD, e.toString());
            }
            return false;
        }
        if (callBack != null) {
            callBack.onSuccess();
        }
        return true;
    }

    /** Joins the room with this id, kept from now on; callBack hears the room on a background thread. */
    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callBack) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                EMChatRoom room;
                synchronized (chatRooms) {
                    room = chatRooms.get(roomId);
                    if (room == null) {
                        room = new EMChatRoom(roomId);
                        chatRooms.put(roomId, room);
                    }
                }
                callBack.onSuccess(room);
            }
        }, "EMChatManager-join");
        t.setDaemon(true);
        t.start();
    }

    public void leaveChatRoom(String roomId) {
        synchronized (chatRooms) {
            chatRooms.remove(roomId);
        }
    }

    /**
     * Kept but never told anything here; the real manager calls these listeners when a joined room
     * changes.
     */
    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        chatRoomListeners.add(listener);
    }

    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        chatRoomListeners.remove(listener);
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        callStateListeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        callStateListeners.remove(listener);
    }

    public void makeVoiceCall(String userName) throws EMServiceNotReadyException {
        startCall(userName);
    }

    /**
     * Same as a voice call here: no camera or media is opened, because no call gets through.
     */
    public void makeVideoCall(String userName) throws EMServiceNotReadyException {
        startCall(userName);
    }

    /** Connecting at once; the other party never answers, so the call rings until it ends. */
    private void startCall(String userName) throws EMServiceNotReadyException {
        if (currentUser == null) {
            throw new EMServiceNotReadyException("not signed in to the chat service");
        }
        callee = userName;
        tellCallState(EMCallStateChangeListener.CallState.CONNECTING, EMCallStateChangeListener.CallError.ERROR_NONE);
        callHandler.postDelayed(noAnswer, NO_ANSWER_MILLIS);
    }

    /** Hangs up the call in progress, if any. */
    public void endCall() {
        if (callee != null) {
            finishCall(EMCallStateChangeListener.CallError.ERROR_NONE);
        }
    }

    private void finishCall(EMCallStateChangeListener.CallError error) {
        callHandler.removeCallbacks(noAnswer);
        callee = null;
        tellCallState(EMCallStateChangeListener.CallState.DISCONNNECTED, error);
    }

    private void tellCallState(final EMCallStateChangeListener.CallState state,
            final EMCallStateChangeListener.CallError error) {
        callHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EMCallStateChangeListener listener : callStateListeners) {
                    listener.onCallStateChanged(state, error);
                }
            }
        });
    }

    /** No call comes in from elsewhere, so there is none to answer. */
    public void answerCall() throws EMNoActiveCallException {
        throw new EMNoActiveCallException("no incoming call");
    }

    public void rejectCall() throws EMNoActiveCallException {
        throw new EMNoActiveCallException("no incoming call");
    }

    /** Whether the call goes peer to peer; no call gets through, so none does. */
    public boolean isDirectCall() {
        return false;
    }
}
