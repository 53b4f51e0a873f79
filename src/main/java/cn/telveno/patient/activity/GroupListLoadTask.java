/*
 * Reads the first page of group chats at offset 0 and appends them to the activity's list,
 * skipping a null result. It then posts GroupListApplyTask so the adapter is set on the UI thread.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.ContactDoctorGroupAddBean;

import java.util.List;

class GroupListLoadTask implements Runnable {
    final ContactDoctorGroupListActivity activity;
    GroupListLoadTask(ContactDoctorGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<ContactDoctorGroupAddBean> temp = activity.groupManager.getGroupChats(0);
        if (temp != null) {
            activity.groups.addAll(temp);
        }
        activity.runOnUiThread(new GroupListApplyTask(this));
    }
}
