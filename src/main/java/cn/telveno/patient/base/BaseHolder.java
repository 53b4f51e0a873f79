/*
 * Pairs one list row's view with its data so that BaseListAdapter can reuse both together. The
 * view is built lazily once and tagged with the holder, and each setData call rebinds and redraws
 * it.
 */
package cn.telveno.patient.base;

import android.content.Context;
import android.view.View;

/**
 * 列表一行的视图和数据：initView 建一次视图，每次绑定新数据时 refreshView 刷新。
 */
public abstract class BaseHolder<T> {

	public Context context;

	/** 当前这行的数据 */
	public T data;

	/** 当前这行在列表里的位置 */
	protected int position;

	private View rootView;

	public BaseHolder(Context context) {
		this.context = context;
	}

	/** 这行的视图，第一次取时建立，视图的 tag 是这个 holder */
	public View getRootView() {
		if (rootView == null) {
			rootView = initView();
			rootView.setTag(this);
		}
		return rootView;
	}

	/** 绑定数据并刷新视图 */
	public void setData(T data, int position) {
		this.data = data;
		this.position = position;
		// The view is built before refreshView, so the fields set in initView are never null when
		// refreshView reads them.
		getRootView();
		refreshView();
	}

	/** 建立这行的视图 */
	protected abstract View initView();

	/** 按 data 刷新视图 */
	protected abstract void refreshView();
}
