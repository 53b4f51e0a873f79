/*
 * Opens the doctor detail screen when a doctor row in DoctorFragment's expandable list is tapped.
 * The doctor is looked up through the fragment's groupAdapter by group and child position.
 */
package cn.telveno.patient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.telveno.patient.activity.DoctorDetailActivity;
import cn.telveno.patient.entity.DoctorDBInfo;

class DoctorChildClickListener implements ExpandableListView.OnChildClickListener {
    final DoctorFragment fragment;

    DoctorChildClickListener(DoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        DoctorDBInfo doctor = this.fragment.groupAdapter.getChild(groupPosition, childPosition);
        // The detail screen receives the fragment's groupType plus the doctor's userName,
        // easemobUserName and openId as "otherOpenId".
        Intent intent = new Intent(this.fragment.context, DoctorDetailActivity.class).putExtra("groupType", this.fragment.groupType).putExtra("userName", doctor.userName).putExtra("easemobUserName", doctor.easemobUserName).putExtra("otherOpenId", doctor.openId);
        this.fragment.context.startActivity(intent);
        // Returning false reports the click as not handled to the ExpandableListView.
        return false;
    }
}
