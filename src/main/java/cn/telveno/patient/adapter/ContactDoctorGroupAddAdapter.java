/*
 * Binds a list of ContactDoctorGroupAddBean items to list rows. BaseListAdapter handles the list
 * and the context, and createHolder supplies a ContactDoctorGroupAddViewHolder, built with the
 * adapter's context, for each row.
 */
package cn.telveno.patient.adapter;

import android.content.Context;

import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.base.BaseListAdapter;
import cn.telveno.patient.entity.ContactDoctorGroupAddBean;
import cn.telveno.patient.holder.ContactDoctorGroupAddViewHolder;

import java.util.List;

public class ContactDoctorGroupAddAdapter extends BaseListAdapter<ContactDoctorGroupAddBean>{
    public ContactDoctorGroupAddAdapter(List<ContactDoctorGroupAddBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new ContactDoctorGroupAddViewHolder(context);
    }
}
