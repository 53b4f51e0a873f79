/*
 * Binds a list of FriendInfo.MsgInfo entries to list rows. BaseListAdapter keeps the list and
 * context, and createHolder returns a new FriendMsgViewHolder for each row it needs.
 */
package cn.telveno.patient.adapter;

import android.content.Context;

import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.base.BaseListAdapter;
import cn.telveno.patient.entity.FriendInfo;
import cn.telveno.patient.holder.FriendMsgViewHolder;

import java.util.List;

public class FriendMsgInfoAdapter extends BaseListAdapter<FriendInfo.MsgInfo>{

    public FriendMsgInfoAdapter(List<FriendInfo.MsgInfo> list, Context context){
        super(list, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new FriendMsgViewHolder(context);
    }

}
