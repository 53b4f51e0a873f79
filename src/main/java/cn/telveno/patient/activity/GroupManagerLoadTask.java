/*
 * Reads the groups of the activity's type and phone into the activity, then posts
 * GroupManagerApplyTask to the UI thread to show them.
 */
package cn.telveno.patient.activity;

class GroupManagerLoadTask implements Runnable {
    final ContactGroupManagerActivity activity;
    GroupManagerLoadTask(ContactGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.groups = activity.groupManager.getGroupsByType(activity.groupType, activity.phone);

        activity.runOnUiThread(new GroupManagerApplyTask(this));
    }
}
