/*
 * Binds collected news items to a list through BaseListAdapter and leaves each row's view and
 * binding to CollectionNewsHolder.
 */
package cn.telveno.patient.adapter;

import android.content.Context;

import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.base.BaseListAdapter;
import cn.telveno.patient.entity.NewsBean;
import cn.telveno.patient.holder.CollectionNewsHolder;

import java.util.List;

/**
 * Rows of my news collection, each with its cancel button.
 */
public class NewsCollectionAdapter extends BaseListAdapter<NewsBean.DataEntity> {

    public NewsCollectionAdapter(List<NewsBean.DataEntity> list, Context context) {
        super(list, context);
    }

    @Override
    protected BaseHolder createHolder() {
        // A new holder is made only when no recycled row already carries one.
        return new CollectionNewsHolder(context);
    }
}
