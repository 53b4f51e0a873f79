/*
 * Copies every check change of a compound button into RegisterActivity.agreed, so that field
 * always holds the button's latest checked state.
 */
package cn.telveno.patient.activity;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterActivity activity;

    AgreementCheckListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        activity.agreed = b;
    }
}
