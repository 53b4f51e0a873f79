package cn.telveno.patient.fragment;

import android.content.Intent;
import android.view.View;

import cn.telveno.patient.activity.ContactDoctorGroupListActivity;
import cn.telveno.patient.utils.AppUtils;

class PatientFragment$1
  implements View.OnClickListener
{
  final PatientFragment fragment;

  PatientFragment$1(PatientFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    // The intent is built from the fragment's activity, so it must be attached.
    Intent intent = new Intent(fragment.getActivity(), ContactDoctorGroupListActivity.class);
    AppUtils.startActivity(intent);
  }
}
