/*
 * Refreshes the doctor list on the UI thread after GroupObserverTask has changed the fragment's
 * groups list, by notifying the fragment's groupAdapter.
 */
package cn.telveno.patient.fragment;

class GroupNotifyTask implements Runnable {
    final GroupObserverTask task;

    GroupNotifyTask(GroupObserverTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.observer.fragment.groupAdapter.notifyDataSetChanged();
    }
}
