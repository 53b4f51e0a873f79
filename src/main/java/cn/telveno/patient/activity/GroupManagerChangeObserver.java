/*
 * Watches for content changes on the group manager screen. On each change, it hands a
 * GroupManagerReloadTask to ThreadManager's long-task queue, which re-reads the groups and
 * refreshes the list.
 */
package cn.telveno.patient.activity;

import android.database.ContentObserver;
import android.os.Handler;

import cn.telveno.patient.manager.ThreadManager;

class GroupManagerChangeObserver extends ContentObserver {
    final ContactGroupManagerActivity activity;

    public GroupManagerChangeObserver(ContactGroupManagerActivity activity, Handler handler) {
        // The handler passed to super decides which thread onChange is called on.
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        ThreadManager.newInstance().executeLongTask(new GroupManagerReloadTask(this));
    }
}
