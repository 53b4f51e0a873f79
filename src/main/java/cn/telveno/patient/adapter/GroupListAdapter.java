/*
 * Binds a list of GroupList entries to list rows. BaseListAdapter keeps the list and context, and
 * createHolder supplies a ContactListHolder for each row.
 */
package cn.telveno.patient.adapter;

import android.content.Context;

import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.base.BaseListAdapter;
import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.holder.ContactListHolder;

import java.util.List;

public class GroupListAdapter extends BaseListAdapter<GroupList>{

    public GroupListAdapter(List<GroupList> list, Context context) {
        super(list, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new ContactListHolder(context);
    }
}
