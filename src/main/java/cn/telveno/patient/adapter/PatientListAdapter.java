/*
 * Binds the search results to a list through BaseListAdapter, while all row layout and binding
 * live in AddPatientHolder.
 */
package cn.telveno.patient.adapter;

import android.content.Context;

import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.base.BaseListAdapter;
import cn.telveno.patient.entity.FriendInfo.MsgInfo;
import cn.telveno.patient.holder.AddPatientHolder;

import java.util.List;

/**
 * List adapter for patients found by the patient search, with rows rendered by AddPatientHolder.
 */
public class PatientListAdapter extends BaseListAdapter<MsgInfo> {

    public PatientListAdapter(List<MsgInfo> list, Context context) {
        super(list, context);
    }

    @Override
    protected BaseHolder createHolder() {
        // The holder gets the adapter's context, which BaseHolder keeps for building the row.
        return new AddPatientHolder(this.context);
    }
}
