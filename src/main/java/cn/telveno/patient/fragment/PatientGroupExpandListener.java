package cn.telveno.patient.fragment;

import android.widget.ExpandableListView;

/**
 * While autoRefresh is set, keeps at most one group open; otherwise it undoes every expansion.
 */
class PatientGroupExpandListener implements ExpandableListView.OnGroupExpandListener
{
    final PatientFragment fragment;

    PatientGroupExpandListener(PatientFragment paramPatientFragment)
    {
        this.fragment = paramPatientFragment;
    }

    @Override
    public void onGroupExpand(int paramInt)
    {
        if (fragment.autoRefresh)
        {
            int i = fragment.groupListView.getExpandableListAdapter().getGroupCount();
            for (int j = 0;j < i; j++)
            {
                if (paramInt != j)
                	fragment.groupListView.collapseGroup(j);
            }
        	fragment.expandOnLoad = false;
        }
        else
        {
        	// Expansion is reverted immediately, so groups cannot be opened while autoRefresh is
        	// false.
        	fragment.groupListView.collapseGroup(paramInt);
        }
    }
}
