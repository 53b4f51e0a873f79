/*
 * Rebuilds AssignActivity's radio group from the loaded group list on the UI thread. Existing
 * buttons are removed first, then one styled button per group is added in list order. The button
 * whose name equals the activity's current groupName is checked, so the contact's present group
 * appears selected.
 */
package cn.telveno.patient.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.RadioButton;

import cn.telveno.patient.R;
import cn.telveno.patient.entity.GroupList;

class GroupRadioBuilder implements Runnable {
    final GroupLoadTask outer;

    GroupRadioBuilder(GroupLoadTask groupLoadTask) {
        this.outer = groupLoadTask;
    }

    @SuppressLint({"NewApi"})
    @Override
    public void run() {
        this.outer.activity.groupRadioGroup.removeAllViews();
        for (int i = 0; i < this.outer.activity.groupList.size(); ++i) {
            GroupList group = this.outer.activity.groupList.get(i);
            RadioButton radioButton = new RadioButton(this.outer.activity.context);
            radioButton.setCompoundDrawablePadding(15);
            radioButton.setPadding(15, 15, 0, 15);
            radioButton.setTextSize(14.0F);
            radioButton.setButtonDrawable(R.drawable.selector_rediobutton);
            radioButton.setBackground(this.outer.activity.context.getResources().getDrawable(android.R.color.transparent));
            // The view id is the list index (0, 1, 2 and so on), so a checked id maps straight
            // back to groupList.get(id).
            radioButton.setId(i);
            radioButton.setText(group.name);
            if (TextUtils.equals(this.outer.activity.groupName, group.name)){
                radioButton.setChecked(true);
            }
            // Dimensions are read in pixels and truncated to int. Width k and height j become the
            // button's layout size in addView.
            int j = (int) this.outer.activity.context.getResources().getDimension(R.dimen.radiobutton_height);
            int k = (int) this.outer.activity.context.getResources().getDimension(R.dimen.radiobutton_width);
            this.outer.activity.groupRadioGroup.addView(radioButton, k, j);
        }
    }
}
