package cn.telveno.patient.activity;

import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

import java.util.List;

class GroupManagerReloadTask implements Runnable {
    final GroupManagerChangeObserver observer;
    List<GroupList> rows;
    GroupManagerReloadTask(GroupManagerChangeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        String phone = PreferenceUtils.getString(observer.activity.context, "phone", "");
        // The phone is re-read from preferences, not from activity.phone, so it follows any change
        // since the screen opened. The shown list is refilled on the UI thread.
        rows = observer.activity.groupManager.getGroupsByType(observer.activity.groupType, phone);

        AppUtils.runOnUiThread(new GroupManagerNotifyTask(this));
    }
}
