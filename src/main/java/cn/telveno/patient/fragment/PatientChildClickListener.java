/*
 * Opens PatientDetailActivity for a tapped patient row in the fragment's expandable list. It
 * passes the fragment's groupType and the patient's easemobUserName, userName and openId as
 * extras.
 */
package cn.telveno.patient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.telveno.patient.activity.PatientDetailActivity;
import cn.telveno.patient.entity.PatientDBInfo;

class PatientChildClickListener implements ExpandableListView.OnChildClickListener {

    final PatientFragment fragment;

    PatientChildClickListener(PatientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        PatientDBInfo member = (PatientDBInfo) fragment.contactAdapter.getChild(groupPosition, childPosition);

        // A null child from the adapter starts nothing.
        if (member != null) {
            Intent intent = new Intent(fragment.context, PatientDetailActivity.class)
                    .putExtra("groupType", fragment.groupType)
                    .putExtra("easemobUserName", member.easemobUserName)
                    .putExtra("userName", member.userName)
                    .putExtra("otherOpenId", member.openId);
            fragment.context.startActivity(intent);
        }

        // Returning false reports the click as not consumed, so the list's default child-click
        // handling still runs.
        return false;
    }
}
