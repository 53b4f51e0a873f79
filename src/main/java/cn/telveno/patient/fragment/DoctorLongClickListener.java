package cn.telveno.patient.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.telveno.patient.activity.AssignActivity;
import cn.telveno.patient.entity.DoctorDBInfo;

/**
 * Long press on the doctor list. Both row tags must hold Integers, or the unboxing throws.
 */
class DoctorLongClickListener implements AdapterView.OnItemLongClickListener {
    final DoctorFragment fragment;

    DoctorLongClickListener(DoctorFragment paramDoctorFragment) {
        this.fragment = paramDoctorFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        int i = ((Integer) paramView.getTag(2131493473)).intValue();
        int j = ((Integer) paramView.getTag(2131492864)).intValue();
        // A child row opens group assignment; a group header shows a popup action
        if (j != -1) {
            String str = this.fragment.groupAdapter.getGroupItem(i).name;
            DoctorDBInfo localDoctorDBInfo = (DoctorDBInfo) this.fragment.groupAdapter.getChild(i, j);
            Intent localIntent = new Intent(this.fragment.context, AssignActivity.class).putExtra("groupType", this.fragment.groupType).putExtra("friendId", localDoctorDBInfo.openId).putExtra("groupName", str);
            // Request code 8 identifies the assignment result when it comes back to the fragment.
            this.fragment.startActivityForResult(localIntent, 8);
        } else if (this.fragment.autoRefresh) {
            // firstLoad is cleared before collapsing, so the expand listener refuses to reopen
            // groups while the popup is shown.
            this.fragment.firstLoad = false;
            this.fragment.groupListView.collapseGroup(i);
            this.fragment.groupListView.setClickable(false);
            ImageView localImageView = new ImageView(this.fragment.context);
            localImageView.setImageResource(2130837512);
            localImageView.setOnClickListener(new ContactGroupManagerClickListener(this));
            float f1 = this.fragment.context.getResources().getDimension(2131165199);
            float f2 = this.fragment.context.getResources().getDimension(2131165200);
            DoctorFragment localDoctorFragment = this.fragment;
            // The PopupWindow constructor takes width then height, so f2 is the width and f1 the
            // height.
            PopupWindow localPopupWindow = new PopupWindow(localImageView, (int) f2, (int) f1);
            localDoctorFragment.popupWindow = localPopupWindow;
            this.fragment.popupWindow.setOutsideTouchable(true);
            // A background drawable is set so that outside touches dismiss the popup.
            this.fragment.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            this.fragment.popupWindow.setTouchable(true);
            float f3 = this.fragment.context.getResources().getDimension(2131165201);
            float f4 = this.fragment.context.getResources().getDimension(2131165202);
            this.fragment.popupWindow.showAsDropDown(paramView, (int) f3, (int) f4);
            // Dismissing the popup restores both flags and re-enables expansion and further
            // popups.
            this.fragment.popupWindow.setOnDismissListener(new PopupDismissListener2(this));
        }
        // Always consumes the long press, so no click follows it.
        return true;
    }
}
