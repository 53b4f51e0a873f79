/*
 * Lists MDTServeActivity.serviceTypes as centered rows of 14 sp text. Each row is built in code
 * rather than from a layout, and a recycled TextView is reused when the list offers one.
 */
package cn.telveno.patient.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

class MdtServeListAdapter extends BaseAdapter {
    final MDTServeActivity activity;

    MdtServeListAdapter(MDTServeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.serviceTypes.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every position, so callers must read
        // serviceTypes by position themselves.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView title;
        if (view == null) {
            title = new TextView(activity.context);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            // setPadding takes pixels, while setTextSize with one argument uses sp.
            title.setPadding(15, 10, 10, 10);
            title.setTextSize(14);
            title.setGravity(Gravity.CENTER);
            title.setLayoutParams(params);
        } else {
            // Recycled views come from this adapter, which only creates TextViews, so the cast
            // holds.
            title = (TextView) view;
        }
        title.setText(activity.serviceTypes.get(i));
        return title;
    }
}
