package cn.telveno.patient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.telveno.patient.activity.DoctorDetailActivity;
import cn.telveno.patient.entity.DoctorDBInfo;

/**
 * Opens the tapped doctor's details, passing the fragment's group type and the doctor's
 * identifiers.
 */
class DoctorChildClickListener implements ExpandableListView.OnChildClickListener {
    final DoctorFragment fragment;

    DoctorChildClickListener(DoctorFragment paramDoctorFragment) {
        this.fragment = paramDoctorFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1, int paramInt2, long paramLong) {
        DoctorDBInfo localDoctorDBInfo = (DoctorDBInfo) this.fragment.groupAdapter.getChild(paramInt1, paramInt2);
        Intent localIntent = new Intent(this.fragment.context, DoctorDetailActivity.class).putExtra("groupType", this.fragment.groupType).putExtra("userName", localDoctorDBInfo.userName).putExtra("easemobUserName", localDoctorDBInfo.easemobUserName).putExtra("otherOpenId", localDoctorDBInfo.openId);
        // Starts the activity from the context rather than the fragment, so no result comes back
        // here.
        this.fragment.context.startActivity(localIntent);
        // Returning false leaves the click unconsumed.
        return false;
    }
}
