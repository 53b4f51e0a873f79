/*
 * Opens ContactGroupManagerActivity for the doctor fragment's groupType with request code 5,
 * reaching the fragment through the DoctorLongClickListener it was built with. It then dismisses
 * that fragment's popup window. DoctorFragment.onActivityResult reloads the doctors for any
 * returned result.
 */
package cn.telveno.patient.fragment;

import android.content.Intent;
import android.view.View;

import cn.telveno.patient.activity.ContactGroupManagerActivity;

class ContactGroupManagerClickListener implements View.OnClickListener{
    private final DoctorLongClickListener  listener;

    ContactGroupManagerClickListener(DoctorLongClickListener listener)
    {
        this.listener = listener;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(listener.fragment.context,
                ContactGroupManagerActivity.class).putExtra(
                "groupType",
                listener.fragment.groupType);
        listener.fragment.startActivityForResult(intent, 5);
        listener.fragment.popupWindow.dismiss();
    }

}
