/*
 * Reloads the group chats from offset 0, refilling the shown list in place and notifying the
 * existing adapter. It then stops the refresh spinner, shows an up-to-date toast and sets
 * refreshing to true.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.ContactDoctorGroupAddBean;
import cn.telveno.patient.utils.AppUtils;

import java.util.List;

class GroupListRefreshTask implements Runnable {
    final ContactDoctorGroupListActivity activity;
    GroupListRefreshTask(ContactDoctorGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clearing before the read means the old rows are gone even when the read returns nothing.
        activity.groups.clear();
        List<ContactDoctorGroupAddBean> temp = activity.groupManager.getGroupChats(0);
        // As in the initial load, a null result is skipped and leaves the list empty.
        if (temp != null) activity.groups.addAll(temp);

        // The adapter, spinner and toast are touched directly, so this task has to run on the UI
        // thread.
        activity.groupAdapter.notifyDataSetChanged();

        activity.refreshLayout.setRefreshing(false);
        AppUtils.showToast(ContactDoctorGroupListActivity.instance, "已是最新的数据");

        activity.refreshing = true;
    }
}
