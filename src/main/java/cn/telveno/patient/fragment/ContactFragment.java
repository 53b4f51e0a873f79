/*
 * Declares a contacts fragment on BaseFragment whose createView returns null and whose initData
 * does nothing.
 */
package cn.telveno.patient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.telveno.patient.base.BaseFragment;

/**
 * 联系人
 * 
 *
 */
public class ContactFragment extends BaseFragment {
    @Override
    protected View createView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

}
