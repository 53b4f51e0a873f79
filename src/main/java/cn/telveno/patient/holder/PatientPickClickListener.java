/*
 * Click handler created once per row by PatientDBInfoViewHolder. It reads holder.data when the
 * click happens, so it acts on the patient the row now shows. Picked patients gather in the
 * activity's patientFriends list.
 */
package cn.telveno.patient.holder;

import android.view.View;

/**
 * Toggles a patient's group membership, keeping the list, the item's flag and the checkbox
 * consistent.
 */
class PatientPickClickListener
  implements View.OnClickListener
{
  final PatientDBInfoViewHolder holder;

  PatientPickClickListener(PatientDBInfoViewHolder holder)
  {
    this.holder = holder;
  }

  @Override
  public void onClick(View view)
  {
    // A checked state before the click means the patient is being removed.
    boolean wasChecked=holder.checkBox.isChecked();
    if (wasChecked)
    {
    	holder.group.patientFriends.remove(holder.data);
      holder.data.isChecked = false;
    }
    else
    {
    	holder.group.patientFriends.add(holder.data);
      holder.data.isChecked = true;
    }
    holder.checkBox.setupdateChecked(!wasChecked);
  }
}
