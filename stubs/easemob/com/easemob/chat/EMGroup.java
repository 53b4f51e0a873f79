// Stand-in for EaseMob's EMGroup, written from the app's callers: a group chat kept by the chat service.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    private final String groupId;
    private final String groupName;
    /** Its members' chat user names, as EMGroupManager keeps them. */
    final List<String> members = new ArrayList<String>();

    public EMGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
