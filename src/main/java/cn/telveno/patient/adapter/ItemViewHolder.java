/*
 * Looks up and keeps the TextViews of one hospital list row from its inflated view.
 */
package cn.telveno.patient.adapter;

import android.view.View;
import android.widget.TextView;

import cn.telveno.patient.R;

class ItemViewHolder {
    TextView contentView;
    TextView countView;
    TextView dateView;
    final HospitalListAdapter listAdapter;
    TextView nameView;
    TextView priceView;
    TextView remarkView;
    TextView statusView;
    TextView timeView;

    public ItemViewHolder(HospitalListAdapter listAdapter, View view) {
        this.listAdapter = listAdapter;
        this.nameView = (TextView) view.findViewById(R.id.patient_hospital);
        this.timeView = (TextView) view.findViewById(R.id.patient_date_time);
        this.statusView = (TextView) view.findViewById(R.id.patient_pay);
        this.contentView = (TextView) view.findViewById(R.id.patient_clinic_mode);
        this.countView = (TextView) view.findViewById(R.id.patient_charge_item);
        // Field names differ from the ids they bind: priceView holds patient_reason, dateView
        // holds patient_remarks and countView holds patient_charge_item, so go by the id when
        // changing the layout.
        this.priceView = (TextView) view.findViewById(R.id.patient_reason);
        this.dateView = (TextView) view.findViewById(R.id.patient_remarks);
        this.remarkView = (TextView) view.findViewById(R.id.patient_remark);
    }
}
