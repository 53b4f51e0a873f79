/*
 * Binds a list of CaseListBean.Data items to list rows. BaseListAdapter keeps the list and
 * context, and this class only supplies a new CaseListHolder whenever a row holder is needed.
 */
package cn.telveno.patient.adapter;

import android.content.Context;

import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.base.BaseListAdapter;
import cn.telveno.patient.entity.CaseListBean;
import cn.telveno.patient.holder.CaseListHolder;

import java.util.List;

public class CaseListAdapter extends BaseListAdapter<CaseListBean.Data>{
    public CaseListAdapter(List<CaseListBean.Data> list, Context context) {
        super(list, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new CaseListHolder(context);
    }
}
