/*
 * Reloads the doctor list of DoctorFragment on every broadcast this receiver gets; the intent's
 * action and extras are not read.
 */
package cn.telveno.patient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DoctorChangeReceiver extends BroadcastReceiver {
    final DoctorFragment fragment;

    DoctorChangeReceiver(DoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.loadDoctors();
    }
}
