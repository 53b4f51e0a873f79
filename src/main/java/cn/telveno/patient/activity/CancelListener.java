/*
 * Dialog button listener that only dismisses the dialog whose button was tapped, leaving the
 * owning activity alone.
 */
package cn.telveno.patient.activity;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final CaseUpdateActivity activity;

    CancelListener(CaseUpdateActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
