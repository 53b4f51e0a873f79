package cn.telveno.patient.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.AssignActivity;
import cn.telveno.patient.entity.PatientDBInfo;

/**
 * Long press on a patient opens AssignActivity (request 6) to move them to another group. Long
 * press on a group header shows a popup that opens the group management.
 */
class PatientItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final PatientFragment fragment;

    PatientItemLongClickListener(PatientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Row views must carry group_position and child_position. A missing tag throws when it is unboxed. A
        // child value of -1 marks a group header.
        int groupPosition = (Integer) view.getTag(R.id.group_position);
        int childPosition = (Integer) view.getTag(R.id.child_position);

        if (childPosition != -1) {
            String name = fragment.contactAdapter.getGroupItem(groupPosition).name;
            PatientDBInfo member = (PatientDBInfo) fragment.contactAdapter.getChild(groupPosition, childPosition);
            fragment.startActivityForResult(new Intent(fragment.context, AssignActivity.class)
                            .putExtra("groupType", fragment.groupType)
                            .putExtra("friendId", member.openId)
                            .putExtra("groupName", name),
                    6
            );
        } else if (fragment.expandOnLoad) {
            // Auto refresh is stopped and list clicks are disabled while the popup is open. Its
            // button opens the group management.
            fragment.autoRefresh = false;
            fragment.groupListView.collapseGroup(groupPosition);
            fragment.groupListView.setClickable(false);

            ImageView imageView = new ImageView(fragment.context);
            imageView.setImageResource(R.drawable.close);
            imageView.setOnClickListener(new PatientFragment.GroupManagerClickListener(this));
            float hDp = fragment.context.getResources().getDimension(R.dimen.ded_height);
            float wDp = fragment.context.getResources().getDimension(R.dimen.ded_width);

            fragment.popupWindow = new PopupWindow(imageView, (int) wDp, (int) hDp);

            // 需要设置一下此参数，点击外边可消失
            fragment.popupWindow.setOutsideTouchable(true);

            // The popup needs a background drawable, here transparent, for outside touches to
            // dismiss it.
            fragment.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            fragment.popupWindow.setTouchable(true);

            float left = fragment.context.getResources().getDimension(R.dimen.left_margin);
            float top = fragment.context.getResources().getDimension(R.dimen.top_margin);
            fragment.popupWindow.showAsDropDown(view, (int) left, (int) top);
            fragment.popupWindow.setOnDismissListener(new PopupDismissListener(this));
        }

        // Always consumes the long press, so no normal click follows it.
        return true;
    }
}
