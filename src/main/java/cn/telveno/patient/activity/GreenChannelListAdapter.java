/*
 * Adapter that shows each string of GreenChannelActivity.typeList as one plain TextView row.
 * getItem and getItemId return fixed placeholders, so callers must read typeList by position.
 */
package cn.telveno.patient.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

class GreenChannelListAdapter extends BaseAdapter {
   final GreenChannelActivity greenChannelActivity;

   GreenChannelListAdapter(GreenChannelActivity activity) {
      this.greenChannelActivity = activity;
   }

   public int getCount() {
      return this.greenChannelActivity.typeList.size();
   }

   public Object getItem(int position) {
      return null;
   }

   public long getItemId(int position) {
      return 0L;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      TextView textView;
      // New rows get full width and content height (-1, -2), padding in pixels and 14sp text.
      // Recycled rows are reused as they are, and only their text changes.
      if(convertView == null) {
         textView = new TextView(this.greenChannelActivity.context);
         AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, -2);
         textView.setPadding(15, 10, 10, 10);
         textView.setTextSize(14.0F);
         textView.setLayoutParams(params);
      } else {
         textView = (TextView)convertView;
      }

      textView.setText((CharSequence)this.greenChannelActivity.typeList.get(position));
      return textView;
   }
}
