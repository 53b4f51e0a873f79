/*
 * Row of the member picker. Its context must be a ContactDoctorGroupAddActivity, because the
 * constructor casts it. initView builds one MDTGroupMemberItemLayout and gives the whole row a
 * DoctorPickClickListener. refreshView copies the doctor's fields in and redraws the check from
 * data.isChecked, so a recycled row shows its new doctor's pick, not the previous one's.
 */
package cn.telveno.patient.holder;

import android.content.Context;
import android.view.View;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.ContactDoctorGroupAddActivity;
import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.view.MDTGroupMemberItemLayout;

/**
 * A doctor contact on the group-member selection list: photo, name, title, hospital, department
 * and a check box; a tap picks or unpicks the doctor for the group.
 */
public class DoctorDBInfoViewHolder extends BaseHolder<DoctorDBInfo> {

    MDTGroupMemberItemLayout checkBox;
    /**
     * The activity whose doctorFriends list gathers the picked doctors; DoctorPickClickListener
     * reaches it through this field.
     */
    final ContactDoctorGroupAddActivity group;

    public DoctorDBInfoViewHolder(Context context) {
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
        checkBox.setOnClickListener(new DoctorPickClickListener(this));
        return checkBox;
    }

    @Override
    protected void refreshView() {
        checkBox.setHead(data.photo);
        checkBox.setDoctorName(data.userName);
        checkBox.setDoctorJob(data.jobTitleName);
        checkBox.setDoctorHospital(data.hospitalName);
        checkBox.setDoctorDesk(data.departmentName);
        checkBox.setupdateChecked(data.isChecked);
    }
}
