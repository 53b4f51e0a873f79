/*
 * Finishes a doctor-list load on the UI thread, after DoctorListLoader has filled the fragment's
 * groups and doctorsByGroup. It closes the loading dialog, records "isCreate" in preferences,
 * stops TelvenoService, and shows the data through a new DoctorExpandableListAdapter. It then
 * registers a GroupChangeObserver, so later changes to the group content URI refresh the list.
 */
package cn.telveno.patient.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import cn.telveno.patient.adapter.DoctorExpandableListAdapter;
import cn.telveno.patient.service.TelvenoService;
import cn.telveno.patient.utils.PreferenceUtils;

class DoctorListUpdater implements Runnable {
    final DoctorListLoader loader;

    DoctorListUpdater(DoctorListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.fragment.loadingDialog.dismiss();
        PreferenceUtils.putBoolean(this.loader.fragment.context, "isCreate", true);
        Intent serviceIntent = new Intent(this.loader.fragment.context, TelvenoService.class);
        this.loader.fragment.context.stopService(serviceIntent);
        // A new adapter is built on each load; it wraps the fragment's own groups list and map, so
        // later edits to them show after notifyDataSetChanged.
        this.loader.fragment.groupAdapter = new DoctorExpandableListAdapter(this.loader.fragment.context, this.loader.fragment.groups, this.loader.fragment.doctorsByGroup);
        this.loader.fragment.groupListView.setAdapter(this.loader.fragment.groupAdapter);
        // The Handler is created here on the UI thread, so the observer's onChange calls are
        // delivered on the main looper.
        this.loader.fragment.callback = new GroupChangeObserver(this.loader.fragment, new Handler());
        this.loader.fragment.context.getContentResolver().registerContentObserver(Uri.parse("content://" + "cn.telveno.patient" +
                ".group.change"), true, this.loader.fragment.callback);
    }
}
