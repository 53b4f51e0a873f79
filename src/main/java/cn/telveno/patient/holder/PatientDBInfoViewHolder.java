/*
 * Row of the member picker for patients; its context must be a ContactDoctorGroupAddActivity,
 * because the constructor casts it. initView builds one MDTGroupMemberItemLayout with a
 * PatientPickClickListener on the whole row. refreshView redraws the fields and the check from
 * data.isChecked on every bind, so a recycled row shows the pick of the patient it now holds.
 */
package cn.telveno.patient.holder;

import android.content.Context;
import android.view.View;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.ContactDoctorGroupAddActivity;
import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.entity.PatientDBInfo;
import cn.telveno.patient.view.MDTGroupMemberItemLayout;

/**
 * A patient contact on the group-member selection list: photo, name, sex, age, province and a
 * check box; a tap picks or unpicks the patient for the group.
 */
public class PatientDBInfoViewHolder extends BaseHolder<PatientDBInfo> {

    MDTGroupMemberItemLayout checkBox;
    final ContactDoctorGroupAddActivity group;

    public PatientDBInfoViewHolder(Context context) {
        super(context);
        group = (ContactDoctorGroupAddActivity) context;
    }

    @Override
    protected View initView() {
        checkBox = new MDTGroupMemberItemLayout(context);
        // The row takes the taps; its check box only shows the pick.
        View box = checkBox.findViewById(R.id.checkbox);
        box.setVisibility(View.VISIBLE);
        box.setClickable(false);
        checkBox.setOnClickListener(new PatientPickClickListener(this));
        return checkBox;
    }

    @Override
    protected void refreshView() {
        checkBox.setHead(data.photo);
        checkBox.setDoctorName(data.userName);
        // The layout's doctor slots carry patient data: sex goes in the job slot, age in the
        // hospital slot, province in the department slot.
        checkBox.setDoctorJob(data.sex);
        checkBox.setDoctorHospital(data.age);
        checkBox.setDoctorDesk(data.provinceName);
        checkBox.setupdateChecked(data.isChecked);
    }
}
