/*
 * Caches the five views of one my_serve_item row so that MyServeInfoAdapter can rebind a recycled
 * row without looking its views up again. The constructor finds each view by id and also keeps the
 * adapter that created the holder.
 */
package cn.telveno.patient.adapter;

import android.view.View;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.view.CircularImage;

class MyServeViewHolder {
	CircularImage photoView;
	TextView nameView;
	TextView statusView;
	TextView timeView;
	TextView actionView;
	final MyServeInfoAdapter adapter;

	public MyServeViewHolder(MyServeInfoAdapter adapter, View view) {
		this.adapter = adapter;
		photoView = (CircularImage) view.findViewById(R.id.group_member_grid_item_head);
		nameView = (TextView) view.findViewById(R.id.order_application_date);
		statusView = (TextView) view.findViewById(R.id.order_application_click3);
		timeView = (TextView) view.findViewById(R.id.order_application_time);
		actionView = (TextView) view.findViewById(R.id.apply_login);
	}
}
