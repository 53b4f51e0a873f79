/*
 * Binds a list of Image entries to list rows. BaseListAdapter keeps the list and context, and
 * createHolder supplies a new ImageViewHolder for each row.
 */
package cn.telveno.patient.adapter;

import android.content.Context;

import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.base.BaseListAdapter;
import cn.telveno.patient.entity.Image;
import cn.telveno.patient.holder.ImageViewHolder;

import java.util.List;

public class ImageListAdapter extends BaseListAdapter<Image>{

    public ImageListAdapter(List<Image> list, Context context) {
        super(list, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new ImageViewHolder(context);
    }
}
