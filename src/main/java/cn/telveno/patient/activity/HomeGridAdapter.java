/*
 * Supplies the home navigation grid, with one cell per entry in HomeActivity.tabTitles. Each cell
 * shows that title and the icon at the same index of tabIcons. Views are recycled through a
 * HomeViewHolder kept in each view's tag, which spares later findViewById calls.
 */
package cn.telveno.patient.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.utils.AppUtils;

class HomeGridAdapter extends BaseAdapter {
    final HomeActivity activity;
    /**
     * This field is overwritten on every getView call, so it only refers to the holder of the row
     * bound last.
     */
    HomeViewHolder holder;

    HomeGridAdapter(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // tabIcons must have at least as many entries as tabTitles, or getView throws
        // ArrayIndexOutOfBoundsException.
        return activity.tabTitles.length;
    }

    @Override
    public Object getItem(int i) {
        return activity.tabTitles[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // With no view to recycle, a row is inflated and a new holder is stored as its tag. A
        // recycled view returns that holder from getTag instead.
        if (view == null) {
            view = AppUtils.inflate(R.layout.item_home_nav);
            holder = new HomeViewHolder(activity);
            holder.titleView = (TextView) view.findViewById(R.id.item_home_nav_txt);
            holder.iconView = (ImageView) view.findViewById(R.id.item_home_nav_icon);
            view.setTag(holder);
        } else {
            holder = (HomeViewHolder) view.getTag();
        }
        holder.titleView.setText(activity.tabTitles[i]);
        holder.iconView.setBackgroundResource(activity.tabIcons[i]);
        return view;
    }
}
