package cn.telveno.patient.fragment;

import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.entity.TypeEnum;
import cn.telveno.patient.utils.AppUtils;

import java.util.List;

/**
 * Compares stored groups with the groups already shown and appends one new group when they differ
 * by position.
 */
class GroupObserverTask implements Runnable {
    final GroupChangeObserver observer;

    GroupObserverTask(GroupChangeObserver paramGroupChangeObserver) {
        this.observer = paramGroupChangeObserver;
    }

    @Override
    public void run() {
        List<GroupList> localList = this.observer.fragment.dbHelper.getGroupsByType("" + TypeEnum.DOCTOR.getValue(), this.observer.fragment.phone);
        // Appends the last stored group when the stored count matches the shown count
        if (localList.size() == this.observer.fragment.groups.size())
            for (int i = 0; i < localList.size(); i++)
                if (i == -1 + localList.size())
                    this.observer.fragment.groups.add(localList.get(i));
        // The adapter is refreshed on the UI thread even when nothing was added.
        AppUtils.runOnUiThread(new GroupNotifyTask(this));
    }
}
