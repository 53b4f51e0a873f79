/*
 * Turns a caller-supplied array of menu labels into one item_popup_tv row each. Row order follows
 * the array, and each row's id is its position.
 */
package cn.telveno.patient.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.utils.AppUtils;

/**
 * Rows of an article screen's menu: collect or cancel, then the text size.
 */
class TextSizeAdapter extends BaseAdapter {
    final Context context;
    final String[] items;

    TextSizeAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text changes, so the layout is inflated only when
        // no row can be reused.
        if (convertView == null) {
            convertView = AppUtils.inflate(context, R.layout.item_popup_tv);
        }
        ((TextView) convertView.findViewById(R.id.popup_text)).setText(items[position]);
        return convertView;
    }
}
