/*
 * Maps the checked radio button in ImprovePersonaInformationActivity to its sex field: male gives
 * "1" and female gives "0". ImproveInfoSaveCallback later stores this value.
 */
package cn.telveno.patient.activity;

import android.widget.RadioGroup;

class GenderCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final ImprovePersonaInformationActivity activity;

    GenderCheckedChangeListener(ImprovePersonaInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (activity.maleRadio.getId() == i) {
            activity.sex = "1";
        } else if (activity.femaleRadio.getId() == i) {
            activity.sex = "0";
        }
    }
}
