/*
 * Binds a list of DoctorDBInfo records to list rows. BaseListAdapter keeps the list and the
 * context, and createHolder returns a new DoctorDBInfoViewHolder built with that context for each
 * row.
 */
package cn.telveno.patient.adapter;

import android.content.Context;

import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.base.BaseListAdapter;
import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.holder.DoctorDBInfoViewHolder;

import java.util.List;

public class DoctorDBInfoAdapter extends BaseListAdapter<DoctorDBInfo>{

    public DoctorDBInfoAdapter(List<DoctorDBInfo> list, Context context) {
        super(list, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new DoctorDBInfoViewHolder(context);
    }
}
