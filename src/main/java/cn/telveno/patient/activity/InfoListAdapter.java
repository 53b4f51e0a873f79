/*
 * Adapter for MyHosiDetailActivity's detail list that reads the activity's labels and values lists
 * directly and draws one plain TextView per row. The row count comes from values alone, so labels
 * must have at least as many entries.
 */
package cn.telveno.patient.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of a hospital stay's detail: each label of MyHosiDetailActivity.labels followed by the
 * value at the same index of its values.
 */
class InfoListAdapter extends BaseAdapter {
	final MyHosiDetailActivity activity;

	InfoListAdapter(MyHosiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.values.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// New rows are built once with fixed padding and text size; recycled rows are reused as
		// they are.
		if (convertView == null) {
			textView = new TextView(activity);
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			textView.setPadding(15, 10, 10, 10);
			textView.setTextSize(14);
		} else {
			textView = (TextView) convertView;
		}
		// Label and value are joined with nothing between them, e.g. label "A" and value "B" show
		// "AB"; a null value prints as "null".
		textView.setText(activity.labels.get(position) + activity.values.get(position));
		return textView;
	}
}
