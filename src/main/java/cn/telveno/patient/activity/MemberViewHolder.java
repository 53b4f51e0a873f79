/*
 * Holds a member cell's avatar, name and delete-badge views so MemberGridAdapter can reuse them
 * without repeated lookups.
 */
package cn.telveno.patient.activity;

import android.widget.TextView;

import cn.telveno.patient.view.CircularImage;

class MemberViewHolder {
    CircularImage avatar;
    TextView nameText;
    CircularImage removeIcon;
}
