package cn.telveno.patient.activity;

import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

class GroupManagerReloadTask implements Runnable {
    final GroupManagerChangeObserver observer;
    GroupManagerReloadTask(GroupManagerChangeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        String phone = PreferenceUtils.getString(observer.activity.context, "phone", "");
        // The list is cleared and refilled in place, so the existing adapter sees the new rows
        // after notifyDataSetChanged.
        observer.activity.groups.clear();

        // The phone is re-read from preferences, not from activity.phone, so it follows any change
        // since the screen opened.
        observer.activity.groups.addAll(observer.activity.groupManager.getGroupsByType(observer.activity.groupType, phone));

        AppUtils.runOnUiThread(new GroupManagerNotifyTask(this));
    }
}
