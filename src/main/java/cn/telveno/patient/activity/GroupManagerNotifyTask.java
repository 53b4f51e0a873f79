package cn.telveno.patient.activity;

class GroupManagerNotifyTask implements Runnable {
    final GroupManagerReloadTask task;
    GroupManagerNotifyTask(GroupManagerReloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the main thread because an adapter's list must change, and the adapter be
        // notified, on the UI thread. The list is refilled in place, so the adapter sees the rows.
        task.observer.activity.groups.clear();
        task.observer.activity.groups.addAll(task.rows);
        task.observer.activity.groupAdapter.notifyDataSetChanged();
    }
}
