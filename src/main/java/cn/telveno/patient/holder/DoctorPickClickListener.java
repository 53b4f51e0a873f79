package cn.telveno.patient.holder;

import android.view.View;

import cn.telveno.patient.entity.DoctorDBInfo;

/**
 * Toggles a doctor's membership in the group and keeps the item's flag and checkbox in step.
 */
class DoctorPickClickListener implements View.OnClickListener
{
    final DoctorDBInfoViewHolder holder;

    DoctorPickClickListener(DoctorDBInfoViewHolder paramDoctorDBInfoViewHolder)
    {
        this.holder = paramDoctorDBInfoViewHolder;
    }

    @Override
    public void onClick(View paramView)
    {
        // The state is read before the toggle, so a checked box means the doctor is removed.
        boolean isp = holder.checkBox.isChecked();
        if (isp)
        {
          holder.group.doctorFriends.remove(holder.data);
            ((DoctorDBInfo)holder.data).isChecked = false;
        }
        else
        {
           holder.group.doctorFriends.add(holder.data);
            ((DoctorDBInfo)holder.data).isChecked = true;
        }
        holder.checkBox.setupdateChecked(!isp);
    }
}
