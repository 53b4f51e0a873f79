/*
 * Handles long presses on DoctorFragment's expandable list. A long press on a doctor row opens the
 * group-assignment screen for that doctor. A long press on a group header collapses that group and
 * shows a small popup image anchored to the row, but only while the fragment's autoRefresh flag is
 * set. The popup and its dismiss listener are stored on the fragment.
 */
package cn.telveno.patient.fragment;

import cn.telveno.patient.R;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.telveno.patient.activity.AssignActivity;
import cn.telveno.patient.entity.DoctorDBInfo;

class DoctorLongClickListener implements AdapterView.OnItemLongClickListener {
    final DoctorFragment fragment;

    DoctorLongClickListener(DoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must tag each row with both positions; an untagged row makes this cast
        // throw.
        int groupPosition = ((Integer) view.getTag(R.id.GroupPosition)).intValue();
        int childPosition = ((Integer) view.getTag(R.id.ChildPosition)).intValue();
        // A child row opens group assignment; a group header shows a popup action
        if (childPosition != -1) {
            // The assignment screen gets the fragment's groupType, the doctor's openId as
            // "friendId", and the name of the doctor's current group.
            String groupName = this.fragment.groupAdapter.getGroupItem(groupPosition).name;
            DoctorDBInfo doctor = this.fragment.groupAdapter.getChild(groupPosition, childPosition);
            Intent intent = new Intent(this.fragment.context, AssignActivity.class).putExtra("groupType", this.fragment.groupType).putExtra("friendId", doctor.openId).putExtra("groupName", groupName);
            // Request code 8 identifies this launch when the result returns to the fragment.
            this.fragment.startActivityForResult(intent, 8);
        } else if (this.fragment.autoRefresh) {
            // With firstLoad false, DoctorGroupExpandListener collapses any group that is expanded
            // while this state holds.
            this.fragment.firstLoad = false;
            this.fragment.groupListView.collapseGroup(groupPosition);
            this.fragment.groupListView.setClickable(false);
            ImageView imageView = new ImageView(this.fragment.context);
            imageView.setImageResource(R.drawable.assigngroup);
            imageView.setOnClickListener(new ContactGroupManagerClickListener(this));
            float popupHeight = this.fragment.context.getResources().getDimension(R.dimen.popHeight);
            float popupWidth = this.fragment.context.getResources().getDimension(R.dimen.popWidth);
            DoctorFragment doctorFragment = this.fragment;
            // The PopupWindow constructor takes width then height, so popupWidth is the width and
            // popupHeight the height.
            PopupWindow popupWindow = new PopupWindow(imageView, (int) popupWidth, (int) popupHeight);
            doctorFragment.popupWindow = popupWindow;
            this.fragment.popupWindow.setOutsideTouchable(true);
            // A background drawable is set so that setOutsideTouchable lets a touch outside the
            // popup dismiss it; color 0 makes that background transparent.
            this.fragment.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            this.fragment.popupWindow.setTouchable(true);
            float xOffset = this.fragment.context.getResources().getDimension(R.dimen.popX);
            float yOffset = this.fragment.context.getResources().getDimension(R.dimen.popY);
            // The popup opens below the pressed row, shifted by the popX and popY dimensions.
            this.fragment.popupWindow.showAsDropDown(view, (int) xOffset, (int) yOffset);
            this.fragment.popupWindow.setOnDismissListener(new DoctorPopupDismissListener(this));
        }
        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }
}
