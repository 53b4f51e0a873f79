/*
 * List adapter for MsgInfo items that leaves list handling to BaseListAdapter and supplies
 * AddDoctorHolder, built with the adapter's context, as its row holder.
 */
package cn.telveno.patient.adapter;

import android.content.Context;

import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.base.BaseListAdapter;
import cn.telveno.patient.entity.FriendInfo.MsgInfo;
import cn.telveno.patient.holder.AddDoctorHolder;

import java.util.List;

public class AddDoctorAdapter extends BaseListAdapter<MsgInfo> {

    public AddDoctorAdapter(List<MsgInfo> list, Context context) {
        super(list, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new AddDoctorHolder(this.context);
    }
}
