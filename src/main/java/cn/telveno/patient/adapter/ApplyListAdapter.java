/*
 * Shows MDT application entries through BaseListAdapter, which is given the list and context; this
 * class only supplies the row holder.
 */
package cn.telveno.patient.adapter;

import android.content.Context;

import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.base.BaseListAdapter;
import cn.telveno.patient.entity.MDTAppliedListHolder;
import cn.telveno.patient.entity.MDTServiceApplyListDomain;

import java.util.List;

/**
 * My MDT applications: the team, its members' photos, the order's state and the date applied.
 */
public class ApplyListAdapter extends BaseListAdapter<MDTServiceApplyListDomain.DataEntity> {

    public ApplyListAdapter(List<MDTServiceApplyListDomain.DataEntity> list, Context context) {
        super(list, context);
    }

    @Override
    protected BaseHolder createHolder() {
        // A new MDTAppliedListHolder is made with the adapter's context each time one is
        // requested.
        return new MDTAppliedListHolder(context);
    }
}
