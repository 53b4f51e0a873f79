/*
 * Holds a row's title and icon views for reuse, plus the owning HomeActivity.
 */
package cn.telveno.patient.activity;

import android.widget.ImageView;
import android.widget.TextView;

class HomeViewHolder {
   TextView titleView;
   ImageView iconView;
   final HomeActivity homeActivity;

   HomeViewHolder(HomeActivity activity) {
      this.homeActivity = activity;
   }
}
