/*
 * Refreshes the home screen's unread count and then its message UI. It reaches HomeActivity
 * through the chain parent.groupListener.homeActivity.
 */
package cn.telveno.patient.activity;

class GroupConversationRefreshTask implements Runnable {
    final InvitedGroupMembersResponseListener groupAddResponse;

    GroupConversationRefreshTask(InvitedGroupMembersResponseListener groupAddResponse) {
        this.groupAddResponse = groupAddResponse;
    }

    @Override
    public void run() {
        groupAddResponse.parent.groupListener.homeActivity.checkUnread();
        groupAddResponse.parent.groupListener.homeActivity.refreshMessageUi();
    }
}
