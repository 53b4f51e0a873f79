/*
 * Reacts to a group change by reading the stored doctor groups again on a worker thread. When the
 * stored count equals the shown count, it appends the last stored group to the fragment's groups
 * list. It then posts GroupNotifyTask to the UI thread to redraw. For example, if the shown list
 * is the default group plus g1, and the store holds g1 and g2, g2 is appended.
 */
package cn.telveno.patient.fragment;

import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.entity.TypeEnum;
import cn.telveno.patient.utils.AppUtils;

import java.util.List;

class GroupObserverTask implements Runnable {
    final GroupChangeObserver observer;

    GroupObserverTask(GroupChangeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        // The shown list also holds the default group, so equal sizes mean the store has one more
        // custom group than is shown.
        List<GroupList> storedGroups = this.observer.fragment.dbHelper.getGroupsByType("" + TypeEnum.DOCTOR.getValue(), this.observer.fragment.phone);
        // Appends the last stored group when the stored count matches the shown count
        if (storedGroups.size() == this.observer.fragment.groups.size())
            for (int i = 0; i < storedGroups.size(); i++)
                if (i == -1 + storedGroups.size())
                    this.observer.fragment.groups.add(storedGroups.get(i));
        // The adapter is notified on every change, whether or not a group was added.
        AppUtils.runOnUiThread(new GroupNotifyTask(this));
    }
}
