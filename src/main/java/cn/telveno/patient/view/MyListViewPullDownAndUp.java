package cn.telveno.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import cn.telveno.patient.R;

/**
 * The app's list view whose first row is the pull-down header, so the rows below it (header rows
 * the screen adds, then its items) start at position 1. Pulling to refresh and to load more comes
 * with the screens that page their lists.
 */
public class MyListViewPullDownAndUp extends ListView {

	public MyListViewPullDownAndUp(Context context, AttributeSet attrs) {
		super(context, attrs);
		addHeaderView(LayoutInflater.from(context).inflate(R.layout.header, this, false), null, false);
	}
}
