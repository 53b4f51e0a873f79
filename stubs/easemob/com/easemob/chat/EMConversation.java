// Stand-in for EaseMob's EMConversation, written from the app's callers: a conversation kept on the device, named by the other party's user name.
package com.easemob.chat;

/** One conversation of the signed-in user with another user or a group. */
public class EMConversation {

    private final String userName;

    public EMConversation(String userName) {
        this.userName = userName;
    }

    /** The other party: a user name, or a group id for a group conversation. */
    public String getUserName() {
        return userName;
    }
}
