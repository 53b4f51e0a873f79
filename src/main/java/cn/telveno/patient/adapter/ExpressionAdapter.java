/*
 * Shows each expression name of the list as an image. row_expression is inflated only when no
 * recycled row is given, and the name is resolved to a drawable of this app's package at runtime.
 */
package cn.telveno.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.telveno.patient.R;

import java.util.List;

/**
 * 表情面板：每项是一个表情图片的名字（ee_1 ...，或删除键 delete_expression）。
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		// getIdentifier looks the drawable up by name, so the list strings must equal drawable
		// resource names.
		imageView.setImageResource(getContext().getResources().getIdentifier(getItem(position), "drawable",
				getContext().getPackageName()));
		return convertView;
	}
}
