/*
 * Dismiss callback created with a DoctorLongClickListener; it reaches the fragment through that
 * listener's fragment field and sets both flags back to true however the popup was closed.
 */
package cn.telveno.patient.fragment;

import android.widget.PopupWindow;

/**
 * Restores the fragment's expand and popup flags when the header popup closes.
 */
class DoctorPopupDismissListener implements PopupWindow.OnDismissListener {
    final DoctorLongClickListener longClickListener;

    DoctorPopupDismissListener(DoctorLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onDismiss() {
        this.longClickListener.fragment.firstLoad = true;
        this.longClickListener.fragment.autoRefresh = true;
    }
}
