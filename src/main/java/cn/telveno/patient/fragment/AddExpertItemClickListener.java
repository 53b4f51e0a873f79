package cn.telveno.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.patient.activity.AddNumDetail2MeActivity;

import java.io.Serializable;

/**
 * Opens service details for a tapped row and expects a result back with request code 200.
 */
class AddExpertItemClickListener implements AdapterView.OnItemClickListener {
    final AddExpertFragment fragment;

    AddExpertItemClickListener(AddExpertFragment paramAddExpertFragment) {
        this.fragment = paramAddExpertFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The first and last rows are not service entries
        if ((paramInt != 0) && (paramInt != this.fragment.serveList.size() + 1)) {
            Intent localIntent = new Intent(this.fragment.context, AddNumDetail2MeActivity.class);
            Bundle localBundle = new Bundle();
            // The service entry must be Serializable, or this cast fails.
            localBundle.putSerializable("myServeInfo", (Serializable) this.fragment.serveList.get(paramInt - 1));
            localIntent.putExtras(localBundle);
            this.fragment.startActivityForResult(localIntent, 200);
        }
    }
}
