/*
 * Opens MyHosiDetailActivity for the tapped hospital stay and passes the stay as the Serializable
 * extra "info".
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class HospitalItemClickListener implements AdapterView.OnItemClickListener {
    final MyHospitalizedActivity activity;

    HospitalItemClickListener(MyHospitalizedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions 0 and size+1 are not data rows. For example, with 3 stays, positions 1 to 3
        // map to list indices 0 to 2, while positions 0 and 4 are ignored.
        if (i == 0 || i - 1 == activity.hospitalList.size()) {
            return;
        }
        Intent intent = new Intent(activity, MyHosiDetailActivity.class);
        intent.putExtra("info", (Serializable) activity.hospitalList.get(i - 1));
        activity.startActivity(intent);
    }
}
