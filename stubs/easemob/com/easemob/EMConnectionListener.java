// Stand-in for EaseMob's EMConnectionListener, written from the app's callers: the state of the connection to the chat service.
package com.easemob;

public interface EMConnectionListener {

    void onConnected();

    /** errorCode -1014: the account signed in on another device; -1023: the account was removed. */
    void onDisconnected(int errorCode);
}
