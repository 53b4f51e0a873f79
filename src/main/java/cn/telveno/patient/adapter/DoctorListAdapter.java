/*
 * Backs a ListView with the given list itself rather than a copy, so changes to that list appear
 * once the adapter is notified. Each row reuses a recycled MDTGroupMemberItemLayout when it gets
 * one.
 */
package cn.telveno.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.telveno.patient.entity.MDTExpertSelectDetailEntity;
import cn.telveno.patient.view.MDTGroupMemberItemLayout;

import java.util.List;

/**
 * The doctors of an MDT team, each row an MDTGroupMemberItemLayout: photo, name, title, hospital
 * and department.
 */
public class DoctorListAdapter extends BaseAdapter {
    /**
     * Must not be null, since getCount reads its size with no check.
     */
    private final List<MDTExpertSelectDetailEntity.DataEntity.DoctorListEntity> list;
    private final Context context;

    public DoctorListAdapter(List<MDTExpertSelectDetailEntity.DataEntity.DoctorListEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MDTExpertSelectDetailEntity.DataEntity.DoctorListEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The instanceof test also covers a null convertView, which fails the test and leads to a
        // new layout.
        MDTGroupMemberItemLayout item = convertView instanceof MDTGroupMemberItemLayout
                ? (MDTGroupMemberItemLayout) convertView : new MDTGroupMemberItemLayout(context);
        // Every field is set on each call, so a reused row never keeps the previous doctor's
        // values.
        MDTExpertSelectDetailEntity.DataEntity.DoctorListEntity doctor = list.get(position);
        item.setHead(doctor.getPhoto());
        item.setDoctorName(doctor.getUserName());
        item.setDoctorJob(doctor.jobTitleName);
        item.setDoctorHospital(doctor.hospitalName);
        item.setDoctorDesk(doctor.departmentName);
        return item;
    }
}
