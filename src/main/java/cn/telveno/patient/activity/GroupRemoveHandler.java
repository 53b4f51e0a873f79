/*
 * Watches group events for ChatActivity. When the user is removed from a group, it posts a
 * GroupRemovedTask to the UI thread; group destruction is ignored.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.GroupRemoveListener;

class GroupRemoveHandler extends GroupRemoveListener {

    final ChatActivity activity;

    GroupRemoveHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserRemoved(final String groupId, String groupName) {
        activity.runOnUiThread(new GroupRemovedTask(this, groupId));
    }

    @Override
    public void onGroupDestroy(String groupId, String groupName) {
    }
}
