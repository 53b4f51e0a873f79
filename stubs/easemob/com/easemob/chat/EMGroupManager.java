// Stand-in for EaseMob's EMGroupManager, written from the app's callers: the group chats as the chat service keeps them, each with its members, and the listeners of their changes.
package com.easemob.chat;

import com.easemob.EMGroupChangeListener;
import com.easemob.EMValueCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Groups by id with their members' chat user names, kept for the life of the process. The app's
 * backend makes and changes them (updateGroup), as it does in the chat service. The chat server is
 * this stand-in, so "from the server" answers with the kept groups of the signed-in user.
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

    /** The group with this id when the signed-in user is one of its members, or null. */
    public synchronized EMGroup getGroup(String groupId) {
        EMGroup group = groups.get(groupId);
        return group != null && group.members.contains(EMChatManager.getInstance().getCurrentUser()) ? group : null;
    }

    public synchronized List<EMGroup> getAllGroups() {
        List<EMGroup> mine = new ArrayList<EMGroup>();
        for (EMGroup group : groups.values()) {
            if (group.members.contains(EMChatManager.getInstance().getCurrentUser())) {
                mine.add(group);
            }
        }
        return mine;
    }

    /**
     * The app's backend made or changed this group in the chat service: its name and members are
     * now these; a group without members is gone.
     */
    public synchronized void updateGroup(String groupId, String groupName, List<String> memberNames) {
        if (memberNames.isEmpty()) {
            groups.remove(groupId);
        } else {
            EMGroup group = new EMGroup(groupId, groupName);
            group.members.addAll(memberNames);
            groups.put(groupId, group);
        }
    }

    /** Answers with the kept groups on a background thread. */
    public void asyncGetGroupsFromServer(final EMValueCallBack<List<EMGroup>> callBack) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Only onSuccess is ever called here; the SDK reports a failed server request
                // through the callback's onError.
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
     * The chat server's notice that inviter put the signed-in user into a group: the user is kept
     * among its members (invitations are accepted at once), then the listeners hear
     * onInvitationReceived on a background thread. There is no chat server, so whoever stands for
     * it (a test) calls this.
     */
    public void deliverInvitation(final String groupId, final String groupName, final String inviter, final String reason) {
        synchronized (this) {
            EMGroup group = new EMGroup(groupId, groupName);
            if (groups.containsKey(groupId)) {
                group.members.addAll(groups.get(groupId).members);
            }
            if (!group.members.contains(EMChatManager.getInstance().getCurrentUser())) {
                group.members.add(EMChatManager.getInstance().getCurrentUser());
            }
            groups.put(groupId, group);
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
     * The chat server's notice that the signed-in user was removed from a group: the user leaves
     * its members, then the listeners hear onUserRemoved on a background thread. Called by whoever
     * stands for the chat server (a test).
     */
    public void deliverUserRemoved(final String groupId, final String groupName) {
        synchronized (this) {
            if (groups.containsKey(groupId)) {
                groups.get(groupId).members.remove(EMChatManager.getInstance().getCurrentUser());
            }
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
