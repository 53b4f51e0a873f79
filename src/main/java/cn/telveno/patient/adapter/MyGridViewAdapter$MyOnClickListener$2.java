package cn.telveno.patient.adapter;

import android.content.DialogInterface;

/**
 * Cancel button of the delete dialog. It only closes the dialog.
 */
class MyGridViewAdapter$MyOnClickListener$2 implements DialogInterface.OnClickListener {
    final MyGridViewAdapter$MyOnClickListener clickListener;

    MyGridViewAdapter$MyOnClickListener$2(MyGridViewAdapter$MyOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
