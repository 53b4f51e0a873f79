/*
 * Marks DoctorFragment as ready for a normal expand and for the header long-press popup whenever
 * any group collapses.
 */
package cn.telveno.patient.fragment;

import android.widget.ExpandableListView;

class DoctorGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final DoctorFragment fragment;

    DoctorGroupCollapseListener(DoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // firstLoad is read by DoctorGroupExpandListener and autoRefresh by
        // DoctorLongClickListener, so a collapse reenables both behaviours.
        this.fragment.firstLoad = true;
        this.fragment.autoRefresh = true;
    }
}
