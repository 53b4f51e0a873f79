/*
 * Ties a popup's dismissal back to OnlineContactActivity, touching only its filterIcon, so any way
 * of closing the popup leaves the icon in its normal state.
 */
package cn.telveno.patient.activity;

import android.widget.PopupWindow;

import cn.telveno.patient.R;

class OnlineContactDismissListener implements PopupWindow.OnDismissListener {
    final OnlineContactActivity activity;

    OnlineContactDismissListener(OnlineContactActivity activity) {
        this.activity = activity;
    }

    @Override
//当PopupWindow消失时，恢复筛选图标的背景
    public void onDismiss() {
        activity.filterIcon.setBackgroundResource(R.drawable.filter_icon);
    }
}
