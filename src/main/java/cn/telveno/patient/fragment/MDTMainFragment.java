/*
 * Entry page for MDT booking: it inflates the case-commit layout, loads no data, and opens the
 * expert selection list when its select-expert button is tapped.
 */
package cn.telveno.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.MDTExpertSelectListActivity;
import cn.telveno.patient.base.BaseFragment;
import cn.telveno.patient.utils.AppUtils;

/**
 * MDT主页
 *
 */

public class MDTMainFragment extends BaseFragment implements
		OnClickListener {
	private Button expertSelectButton;
	
	public MDTMainFragment() {
	}

	private int selectedIndex = 1;

	@Override
	protected View createView(LayoutInflater inflater) {
		View contentView = AppUtils.inflate(context,
				R.layout.fragment_case_commit);
		bindViews(contentView);
		return contentView;
	}

	private void bindViews(View contentView) {

		expertSelectButton = (Button) contentView
				.findViewById(R.id.bt_select_expert);

		// The fragment handles this click itself, dispatching on the view id in onClick.
		expertSelectButton.setOnClickListener(this);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_select_expert: // 预约专家
			// The list is started as a plain activity, not for a result, so nothing here runs when
			// it closes.
			Intent intent = new Intent(context,
					MDTExpertSelectListActivity.class);
			startActivity(intent);
			break;
		}
	}
}
