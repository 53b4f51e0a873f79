/*
 * Watches the group content URI for DoctorFragment and, on each change, runs GroupObserverTask on
 * a long-task worker from ThreadManager instead of on the handler's thread, where the database
 * read would otherwise happen.
 */
package cn.telveno.patient.fragment;

import android.database.ContentObserver;
import android.os.Handler;

import cn.telveno.patient.manager.ThreadManager;

class GroupChangeObserver extends ContentObserver {
    final DoctorFragment fragment;

    public GroupChangeObserver(DoctorFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        ThreadManager.newInstance().executeLongTask(new GroupObserverTask(this));
    }
}
