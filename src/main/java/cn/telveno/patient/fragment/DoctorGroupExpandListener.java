package cn.telveno.patient.fragment;

import android.widget.ExpandableListView;

/**
 * Expanding a group behaves as an accordion only while firstLoad is set; otherwise the expand is
 * undone at once.
 */
class DoctorGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final DoctorFragment fragment;

    DoctorGroupExpandListener(DoctorFragment paramDoctorFragment) {
        this.fragment = paramDoctorFragment;
    }

    @Override
    public void onGroupExpand(int paramInt) {
        if (this.fragment.firstLoad) {
            // Keep only the expanded group open
            int i = this.fragment.groupListView.getExpandableListAdapter().getGroupCount();
            for (int j = 0; j < i; j++)
                if (paramInt != j)
                    this.fragment.groupListView.collapseGroup(j);
            // Clearing autoRefresh stops the header long-press popup from opening until a group
            // collapses again.
            this.fragment.autoRefresh = false;
        } else {
            // firstLoad is false while the long-press popup is open, so expanding is blocked then.
            this.fragment.groupListView.collapseGroup(paramInt);
        }
    }
}
