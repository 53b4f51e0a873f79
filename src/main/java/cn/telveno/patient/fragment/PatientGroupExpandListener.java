/*
 * Controls group expansion in PatientFragment's groupListView. When the fragment's autoRefresh
 * flag is set, expanding a group collapses every other group and clears expandOnLoad. Otherwise
 * the group that was just expanded is collapsed again at once.
 */
package cn.telveno.patient.fragment;

import android.widget.ExpandableListView;

class PatientGroupExpandListener implements ExpandableListView.OnGroupExpandListener
{
    final PatientFragment fragment;

    PatientGroupExpandListener(PatientFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition)
    {
        if (fragment.autoRefresh)
        {
            int groupCount = fragment.groupListView.getExpandableListAdapter().getGroupCount();
            for (int position = 0;position < groupCount; position++)
            {
                if (groupPosition != position)
                	fragment.groupListView.collapseGroup(position);
            }
        	fragment.expandOnLoad = false;
        }
        else
        {
        	fragment.groupListView.collapseGroup(groupPosition);
        }
    }
}
