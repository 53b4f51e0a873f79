// Stand-in for EaseMob's EMChatRoom, written from the app's callers: a chat room kept by the chat service.
package com.easemob.chat;

public class EMChatRoom {

    private final String name;

    public EMChatRoom(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
