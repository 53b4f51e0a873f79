/*
 * Splits fragment setup into two subclass steps. onCreateView stores createView's result in
 * rootView, and onActivityCreated, which runs after it, calls initData. initData can therefore
 * rely on both rootView and the host activity existing.
 */
package cn.telveno.patient.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：createView 建视图，initData 在视图建好、所在页面创建完成后填数据。
 */
public abstract class BaseFragment extends Fragment {

	/** 所在的页面 */
	public Context context;

	/** createView 建出的视图 */
	protected View rootView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A null rootView is allowed, and then the fragment has no UI.
		rootView = createView(inflater);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(savedInstanceState);
	}

	/** 建立 fragment 的视图，可以返回 null */
	protected abstract View createView(LayoutInflater inflater);

	/** 视图建好后加载数据 */
	protected abstract void initData(Bundle savedInstanceState);
}
