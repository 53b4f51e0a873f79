/*
 * Opens TransferDetailsActivity for a tapped row of MyTransferActivity's transfer list. The item
 * and its medical record id go along as extras.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.patient.entity.MyServeInfo;

import java.io.Serializable;

class TransferItemClickListener implements AdapterView.OnItemClickListener {
    final MyTransferActivity activity;

    TransferItemClickListener(MyTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick
            (AdapterView<?> adapterView, View view, int position,
             long l) {
        // Position 0 is a header row, so list items sit one position later than their transferList
        // index.
        if (position != 0) {
            // A position one past the last item, e.g. position 4 with 3 items, is a trailing row
            // and is ignored.
            if ((position - 1) != activity.transferList.size()) {
                Intent intent = new Intent(activity, TransferDetailsActivity.class);
                intent.putExtra("MyServeInfo", (Serializable) activity.transferList.get(position - 1));
                intent.putExtra("medicalRecordId",((MyServeInfo) activity.transferList.get(position - 1)).getMedicalRecordId());
                activity.startActivity(intent);
            }
        }
    }
}
