/*
 * Controls how groups of DoctorFragment's expandable list open, depending on the fragment's
 * firstLoad flag.
 */
package cn.telveno.patient.fragment;

import android.widget.ExpandableListView;

class DoctorGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final DoctorFragment fragment;

    DoctorGroupExpandListener(DoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // When firstLoad is true, the list acts as an accordion; when it is false, as
        // DoctorLongClickListener sets it, any expand is undone at once.
        if (this.fragment.firstLoad) {
            // Keep only the expanded group open
            int groupCount = this.fragment.groupListView.getExpandableListAdapter().getGroupCount();
            for (int position = 0; position < groupCount; position++)
                if (groupPosition != position)
                    this.fragment.groupListView.collapseGroup(position);
            // Clearing autoRefresh blocks the header popup in DoctorLongClickListener until a
            // group is collapsed again.
            this.fragment.autoRefresh = false;
        } else {
            this.fragment.groupListView.collapseGroup(groupPosition);
        }
    }
}
