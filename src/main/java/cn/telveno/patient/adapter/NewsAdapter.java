/*
 * Binds news items to a list through BaseListAdapter and leaves each row's view and data binding
 * to NewsHolder.
 */
package cn.telveno.patient.adapter;

import android.content.Context;

import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.base.BaseListAdapter;
import cn.telveno.patient.entity.NewsBean;
import cn.telveno.patient.holder.NewsHolder;

import java.util.List;

/**
 * News feed rows, each with its collect button.
 */
public class NewsAdapter extends BaseListAdapter<NewsBean.DataEntity> {

    public NewsAdapter(List<NewsBean.DataEntity> list, Context context) {
        super(list, context);
    }

    @Override
    protected BaseHolder createHolder() {
        // A new holder is made only when no recycled row already carries one.
        return new NewsHolder(context);
    }
}
