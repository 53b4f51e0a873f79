/*
 * Runs on the UI thread after LoadContactsTask finishes. It puts the doctor adapter into the
 * activity's list, then sets the activity's loaded flag.
 */
package cn.telveno.patient.activity;

class ShowDoctorAdapterTask implements Runnable {

    final LoadContactsTask loadTask;

    ShowDoctorAdapterTask(LoadContactsTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        loadTask.activity.listView.setAdapter(loadTask.activity.doctorAdapter);
        loadTask.activity.loaded = true;
    }
}
