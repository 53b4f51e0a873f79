/*
 * Builds the patient grouping for PatientFragment from the local database, then posts
 * GroupLoadFinisher to show it. A built-in group with id "0" is always first in groups and
 * receives the phone's patients who are in no other stored group. Every other group gets its own
 * patients from getPatientsByGroup. Each list drops entries with an empty userName. The results
 * are written directly into the fragment's fields, and the finisher reads them only after all the
 * writes here are done.
 */
package cn.telveno.patient.fragment;

import android.text.TextUtils;

import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.entity.PatientDBInfo;
import cn.telveno.patient.entity.TypeEnum;
import cn.telveno.patient.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

class PatientGroupLoader implements Runnable {

    final PatientFragment fragment;

    PatientGroupLoader(PatientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<PatientDBInfo> people = null;
        // groups is rebuilt on each run, but patientsByGroup and patientMap are not cleared, so
        // keys from earlier runs stay unless they are overwritten.
        fragment.groups.clear();
        GroupList group = new GroupList();
        group.id = "0";
        group.name = "我的患友"; // 没有自定义分组的病友
        fragment.groups.add(group);

        fragment.groupList = fragment.dbHelper.getGroupsByType("" + TypeEnum.PAIENT.getValue(), fragment.phone);
        fragment.filteredPatients = fragment.dbHelper.getPatientsByPhone(fragment.phone);

        // With no stored groups, every patient of the phone that has a userName goes into the
        // built-in group.
        if (fragment.groupList.size() == 0) {
            fragment.selectedPatients = new ArrayList<PatientDBInfo>();
            for (PatientDBInfo m : fragment.filteredPatients) {
                if (!TextUtils.isEmpty(m.userName)) {
                    fragment.selectedPatients.add(m);
                }
            }

            fragment.patientsByGroup.put(fragment.groups.get(0).id, fragment.selectedPatients);
        } else {
            for (GroupList g : fragment.groupList) {
                if (!TextUtils.equals("0", g.id)) {
                    fragment.patientList = fragment.dbHelper.getPatientsByGroup(g.id, fragment.phone);
                    // removeAll matches by PatientDBInfo equality; for example, patients A, B and
                    // C with A in group 5 leave B and C for the built-in group.
                    fragment.filteredPatients.removeAll(fragment.patientList);
                    fragment.patientMap.put(g.id, fragment.patientList);
                }
            }

            if (fragment.filteredPatients.size() > 0) {
                fragment.selectedPatients = new ArrayList<PatientDBInfo>();
                for (PatientDBInfo m : fragment.filteredPatients) {
                    if (!TextUtils.isEmpty(m.userName)) {
                        fragment.selectedPatients.add(m);
                    }
                }

                fragment.patientsByGroup.put(fragment.groups.get(0).id, fragment.selectedPatients);
            } else {
                // An empty list is still stored, so the built-in group always has an entry.
                fragment.selectedPatients = new ArrayList<PatientDBInfo>();

                fragment.patientsByGroup.put(fragment.groups.get(0).id, fragment.selectedPatients);
            }

            for (int i = 0; i < fragment.groupList.size(); i++) {
                // A stored group with id "0" is skipped so it does not duplicate the built-in
                // group.
                if (!TextUtils.equals(fragment.groupList.get(i).id, "0")) {
                    fragment.groups.add(fragment.groupList.get(i));

                    people = fragment.patientMap.get(fragment.groupList.get(i).id);
                    fragment.selectedPatients = new ArrayList<PatientDBInfo>();
                    for (PatientDBInfo m : people) {
                        if (!TextUtils.isEmpty(m.userName)) {
                            fragment.selectedPatients.add(m);
                        }
                    }
                    // Keys by the group's own id, so a "0" entry in groupList does not shift
                    // which group the patients are filed under.
                    fragment.patientsByGroup.put(fragment.groupList.get(i).id, fragment.selectedPatients);
                }
            }
        }

        // Display work is handed to GroupLoadFinisher only after every map is filled.
        AppUtils.runOnUiThread(new GroupLoadFinisher(this));
    }
}
