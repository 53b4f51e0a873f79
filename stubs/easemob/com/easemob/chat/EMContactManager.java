// Stand-in for EaseMob's EMContactManager, written from the app's callers: the signed-in user's chat contacts and blacklist as the chat service keeps them, and the listener of their changes.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import com.easemob.EMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact and blacklist user names, kept for the life of the process: those that the app adds.
 * The chat server is this stand-in, so "from the server" answers with what it keeps.
 */
public class EMContactManager {

    private static EMContactManager instance;

    private final List<String> contacts = new ArrayList<String>();
    private final List<String> blackList = new ArrayList<String>();
    private volatile EMContactListener contactListener;

    EMContactManager() {
    }

    public static synchronized EMContactManager getInstance() {
        if (instance == null) {
            instance = new EMContactManager();
        }
        return instance;
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    /** Answers with the contacts' user names on a background thread. */
    public void asyncGetAllContactsFromServer(EMValueCallBack<List<String>> callBack) {
        // Only onSuccess is ever called here, with a copy of the kept names; the SDK reports a
        // failed server request through the callback's onError.
        answer(contacts, callBack);
    }

    /**
     * Puts the user on the blacklist (both: whether the user stops hearing from us too; the
     * stand-in keeps one list). Fails for a missing user name.
     */
    public void addUserToBlackList(String username, boolean both) throws EaseMobException {
        if (username == null || username.length() == 0) {
            throw new EaseMobException("no user name");
        }
        synchronized (this) {
            if (!blackList.contains(username)) {
                blackList.add(username);
            }
        }
    }

    /** Answers with the blacklisted user names on a background thread. */
    public void asyncGetBlackListFromServer(EMValueCallBack<List<String>> callBack) {
        answer(blackList, callBack);
    }

    private void answer(final List<String> names, final EMValueCallBack<List<String>> callBack) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> copy;
                synchronized (EMContactManager.this) {
                    copy = new ArrayList<String>(names);
                }
                callBack.onSuccess(copy);
            }
        }, "EMContactManager-answer");
        t.setDaemon(true);
        t.start();
    }
}
