package cn.telveno.patient.holder;

import android.view.View;

import cn.telveno.patient.entity.PatientDBInfo;

/**
 * Toggles a patient's group membership, keeping the list, the item's flag and the checkbox
 * consistent.
 */
class PatientPickClickListener
  implements View.OnClickListener
{
  final PatientDBInfoViewHolder holder;

  PatientPickClickListener(PatientDBInfoViewHolder paramPatientDBInfoViewHolder)
  {
    this.holder = paramPatientDBInfoViewHolder;
  }

  @Override
  public void onClick(View paramView)
  {
    // A checked state before the click means the patient is being removed.
    boolean isp=holder.checkBox.isChecked();
    if (isp)
    {
    	holder.group.patientFriends.remove(holder.data);
      ((PatientDBInfo)holder.data).isChecked = false;
    }
    else
    {
    	holder.group.patientFriends.add(holder.data);
      ((PatientDBInfo)holder.data).isChecked = true;
    }
    holder.checkBox.setupdateChecked(!isp);
  }
}
