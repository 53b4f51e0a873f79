/*
 * When the group-header popup closes, restores autoRefresh, which the long-click listener cleared,
 * and sets expandOnLoad to true.
 */
package cn.telveno.patient.fragment;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final PatientItemLongClickListener holder;

    PopupDismissListener(PatientItemLongClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss() {
        holder.fragment.autoRefresh = true;
        holder.fragment.expandOnLoad = true;
    }
}
