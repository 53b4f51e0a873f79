/*
 * Runs on the UI thread after GroupListLoadTask has filled the group list. It dismisses the
 * loading dialog and, when the list exists, sets a new adapter over it and marks refreshing as
 * true.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.adapter.ContactDoctorGroupAddAdapter;

class GroupListApplyTask implements Runnable {
    final GroupListLoadTask task;
    GroupListApplyTask(GroupListLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.loadingDialog.dismiss();

        if (task.activity.groups != null) {
            task.activity.refreshing = true;
            task.activity.groupAdapter = new ContactDoctorGroupAddAdapter(task.activity.groups, task.activity);
            task.activity.groupListView.setAdapter(task.activity.groupAdapter);
        }
    }
}
