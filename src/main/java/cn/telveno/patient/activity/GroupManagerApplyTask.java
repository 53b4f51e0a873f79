/*
 * On the UI thread, wraps the groups loaded by GroupManagerLoadTask in a new GroupListAdapter and
 * sets it on the manager screen's list view.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.adapter.GroupListAdapter;

class GroupManagerApplyTask implements Runnable {
    final GroupManagerLoadTask task;
    GroupManagerApplyTask(GroupManagerLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.groupAdapter = new GroupListAdapter(task.activity.groups, task.activity.context);
        task.activity.listView.setAdapter(task.activity.groupAdapter);
    }
}
