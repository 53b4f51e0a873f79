// Stand-in for EaseMob's EMGroupManager, written from the app's callers: the signed-in user's group chats as the chat service keeps them, and the listeners of their changes.
package com.easemob.chat;

import com.easemob.EMGroupChangeListener;
import com.easemob.EMValueCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Groups by id, kept for the life of the process: the groups that the app makes or joins. The
 * chat server is this stand-in, so "from the server" answers with the groups it keeps.
 */
public class EMGroupManager {

    private static EMGroupManager instance;

    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

    EMGroupManager() {
    }

    public static synchronized EMGroupManager getInstance() {
        if (instance == null) {
            instance = new EMGroupManager();
        }
        return instance;
    }

    /** The group with this id, or null. */
    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<EMGroup>(groups.values());
    }

    /** Answers with the kept groups on a background thread. */
    public void asyncGetGroupsFromServer(final EMValueCallBack<List<EMGroup>> callBack) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(getAllGroups());
            }
        }, "EMGroupManager-groups");
        t.setDaemon(true);
        t.start();
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * The chat server's notice that inviter put the signed-in user into a group: the group is kept
     * (invitations are accepted at once), then the listeners hear onInvitationReceived on a
     * background thread. There is no chat server, so whoever stands for it (a test) calls this.
     */
    public void deliverInvitation(final String groupId, final String groupName, final String inviter, final String reason) {
        synchronized (this) {
            groups.put(groupId, new EMGroup(groupId, groupName));
        }
        notifyListeners(new Runnable() {
            @Override
            public void run() {
                for (EMGroupChangeListener listener : listeners) {
                    listener.onInvitationReceived(groupId, groupName, inviter, reason);
                }
            }
        });
    }

    /**
     * The chat server's notice that the signed-in user was removed from a group: the group is
     * forgotten, then the listeners hear onUserRemoved on a background thread. Called by whoever
     * stands for the chat server (a test).
     */
    public void deliverUserRemoved(final String groupId, final String groupName) {
        synchronized (this) {
            groups.remove(groupId);
        }
        notifyListeners(new Runnable() {
            @Override
            public void run() {
                for (EMGroupChangeListener listener : listeners) {
                    listener.onUserRemoved(groupId, groupName);
                }
            }
        });
    }

    private void notifyListeners(Runnable notice) {
        Thread t = new Thread(notice, "EMGroupManager-notice");
        t.setDaemon(true);
        t.start();
    }
}
