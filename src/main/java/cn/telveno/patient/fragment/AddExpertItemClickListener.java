/*
 * Opens the expert-service detail screen when a service row in AddExpertFragment's list is tapped,
 * passing the chosen entry from the fragment's serveList. Taps on the header row at position 0 and
 * the footer row just after the last service are ignored.
 */
package cn.telveno.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.patient.activity.AddNumDetail2MeActivity;

import java.io.Serializable;

class AddExpertItemClickListener implements AdapterView.OnItemClickListener {
    final AddExpertFragment fragment;

    AddExpertItemClickListener(AddExpertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first and last rows are not service entries
        if ((position != 0) && (position != this.fragment.serveList.size() + 1)) {
            Intent intent = new Intent(this.fragment.context, AddNumDetail2MeActivity.class);
            Bundle bundle = new Bundle();
            // The entry is cast to Serializable, so every serveList element must implement it or
            // the cast throws.
            bundle.putSerializable("myServeInfo", (Serializable) this.fragment.serveList.get(position - 1));
            intent.putExtras(bundle);
            // Request code 200 identifies this launch when the result comes back to the fragment.
            this.fragment.startActivityForResult(intent, 200);
        }
    }
}
