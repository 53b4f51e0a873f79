package cn.telveno.patient.fragment;

import android.content.Intent;
import android.view.View;

import cn.telveno.patient.activity.ContactGroupManagerActivity;

class PatientFragment$6$1
  implements View.OnClickListener
{
  final PatientItemLongClickListener listener;

  PatientFragment$6$1(PatientItemLongClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void onClick(View view)
  {
    // The current group type is passed along; request code 8 brings control back to
    // onActivityResult, which reloads contacts.
    Intent intent = new Intent(listener.fragment.context, ContactGroupManagerActivity.class).putExtra("groupType", listener.fragment.groupType);
    listener.fragment.startActivityForResult(intent, 8);
    // Dismissing the popup assumes the long-click listener created it first.
    listener.fragment.popupWindow.dismiss();
  }
}
