/*
 * Click handler created once per row by DoctorDBInfoViewHolder. It reads holder.data when the
 * click happens, so after the row is recycled it acts on the doctor the row now shows.
 */
package cn.telveno.patient.holder;

import android.view.View;

/**
 * Toggles a doctor's membership in the group and keeps the item's flag and checkbox in step.
 */
class DoctorPickClickListener implements View.OnClickListener
{
    final DoctorDBInfoViewHolder holder;

    DoctorPickClickListener(DoctorDBInfoViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        // The state is read before the toggle, so a checked box means the doctor is removed.
        boolean wasChecked = holder.checkBox.isChecked();
        if (wasChecked)
        {
          // List.remove leaves the list unchanged when the doctor is not in it, so a stale check
          // state cannot throw here.
          holder.group.doctorFriends.remove(holder.data);
            holder.data.isChecked = false;
        }
        else
        {
           holder.group.doctorFriends.add(holder.data);
            holder.data.isChecked = true;
        }
        holder.checkBox.setupdateChecked(!wasChecked);
    }
}
