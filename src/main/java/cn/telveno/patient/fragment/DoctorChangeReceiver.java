package cn.telveno.patient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any matching broadcast triggers a full doctor reload.
 */
class DoctorChangeReceiver extends BroadcastReceiver {
    final DoctorFragment fragment;

    DoctorChangeReceiver(DoctorFragment paramDoctorFragment) {
        this.fragment = paramDoctorFragment;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        this.fragment.loadDoctors();
    }
}
