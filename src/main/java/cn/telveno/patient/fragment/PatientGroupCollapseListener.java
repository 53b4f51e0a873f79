/*
 * On any group collapse, sets the fragment's autoRefresh and expandOnLoad flags to true, the same
 * state PopupDismissListener sets.
 */
package cn.telveno.patient.fragment;

import android.widget.ExpandableListView;

class PatientGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    final PatientFragment fragment;

    PatientGroupCollapseListener(PatientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        fragment.autoRefresh = true;
        fragment.expandOnLoad = true;
    }
}
