/*
 * An adapter that reads ApplyShowActivity's two parallel lists, labels and values, by the same
 * position.
 */
package cn.telveno.patient.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.utils.AppUtils;

/**
 * The rows of ApplyShowActivity: each label beside its value.
 */
class ApplyInfoListAdapter extends BaseAdapter {
	final ApplyShowActivity activity;

	ApplyInfoListAdapter(ApplyShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The row count comes from labels alone, so values must hold at least as many entries.
		return activity.labels.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem answers with the value, not the label.
		return activity.values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is; both texts are set on every call, so no old text
			// remains.
			convertView = AppUtils.inflate(activity, R.layout.item_info_list);
		}
		((TextView) convertView.findViewById(R.id.info_label)).setText(activity.labels.get(position));
		((TextView) convertView.findViewById(R.id.info_value)).setText(activity.values.get(position));
		return convertView;
	}
}
