/*
 * List row for one group chat. initView inflates the row once and keeps its two text views, and
 * refreshView fills them from the current data each time the row is bound.
 */
package cn.telveno.patient.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.entity.ContactDoctorGroupAddBean;
import cn.telveno.patient.utils.AppUtils;

/**
 * A group chat on the group list: its name and how many members it has.
 */
public class ContactDoctorGroupAddViewHolder extends BaseHolder<ContactDoctorGroupAddBean> {

    private TextView nameText;
    private TextView countText;

    public ContactDoctorGroupAddViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        View view = AppUtils.inflate(context, R.layout.item_group_chat_list);
        nameText = (TextView) view.findViewById(R.id.group_chat_name);
        countText = (TextView) view.findViewById(R.id.group_chat_count);
        return view;
    }

    @Override
    protected void refreshView() {
        nameText.setText(data.name);
        // The count follows the name in parentheses; for example, a memberCount of 5 shows as (5).
        countText.setText("(" + data.memberCount + ")");
    }
}
