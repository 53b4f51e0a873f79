/*
 * Implements getView once for all list adapters. A recycled row whose tag is a BaseHolder brings
 * its holder back; otherwise createHolder makes a new one. setData then binds the item and
 * position before the holder's root view is returned.
 */
package cn.telveno.patient.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表 Adapter 基类：每行由 createHolder() 建的 BaseHolder 显示，行视图复用时 holder 一起复用。
 * list 为 null 时按空列表处理。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	private List<T> list;
	protected Context context;

	public BaseListAdapter(List<T> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		// There is no null check here, so callers must keep position below getCount, which reports
		// zero for a null list.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseHolder<T> holder;
		// The tag check means only rows built by a BaseHolder are reused; any other convertView is
		// ignored and a new row is built.
		if (convertView != null && convertView.getTag() instanceof BaseHolder) {
			holder = (BaseHolder<T>) convertView.getTag();
		} else {
			holder = createHolder();
		}
		holder.setData(list.get(position), position);
		return holder.getRootView();
	}

	/** 建立一行的 holder */
	protected abstract BaseHolder createHolder();
}
