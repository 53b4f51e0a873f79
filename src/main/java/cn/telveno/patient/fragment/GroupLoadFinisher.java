/*
 * Posted through AppUtils.runOnUiThread once PatientGroupLoader has filled groups and
 * patientsByGroup; it cancels the loading dialog and wraps both in a fresh adapter for the group
 * list.
 */
package cn.telveno.patient.fragment;

import cn.telveno.patient.adapter.PatientExpandableAdapter;

class GroupLoadFinisher implements Runnable {

    final PatientGroupLoader loader;

    GroupLoadFinisher(PatientGroupLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.fragment.loadingDialog.cancel();
        loader.fragment.contactAdapter = new PatientExpandableAdapter(loader.fragment.context, loader.fragment.groups, loader.fragment.patientsByGroup);
        loader.fragment.groupListView.setAdapter(loader.fragment.contactAdapter);
    }
}
