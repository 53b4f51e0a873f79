package cn.telveno.patient.activity;

class GroupManagerNotifyTask implements Runnable {
    final GroupManagerReloadTask task;
    GroupManagerNotifyTask(GroupManagerReloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the main thread because adapters must be notified from the UI thread.
        task.observer.activity.groupAdapter.notifyDataSetChanged();
    }
}
