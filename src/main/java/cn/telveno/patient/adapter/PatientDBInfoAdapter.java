/*
 * Binds a list of PatientDBInfo records to list rows. BaseListAdapter keeps the list and the
 * context, and createHolder returns a new PatientDBInfoViewHolder built with that context for each
 * row.
 */
package cn.telveno.patient.adapter;

import android.content.Context;

import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.base.BaseListAdapter;
import cn.telveno.patient.entity.PatientDBInfo;
import cn.telveno.patient.holder.PatientDBInfoViewHolder;

import java.util.List;

public class PatientDBInfoAdapter extends BaseListAdapter<PatientDBInfo>{

    public PatientDBInfoAdapter(List<PatientDBInfo> list, Context context) {
        super(list, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new PatientDBInfoViewHolder(context);
    }
}
