/*
 * Builds the contact lists for ContactDoctorGroupAddActivity off the UI thread, then posts
 * ShowDoctorAdapterTask. It loads the patients and doctors stored for the user's phone. In
 * add-member mode it drops every contact whose easemob user name matches an already selected
 * member. The filtered lists back both adapters, and their contents are also copied into
 * allDoctors and allPatients.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;

import cn.telveno.patient.adapter.DoctorDBInfoAdapter;
import cn.telveno.patient.adapter.PatientDBInfoAdapter;
import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.entity.GroupMember;
import cn.telveno.patient.entity.PatientDBInfo;

import java.util.ArrayList;
import java.util.Iterator;

class LoadContactsTask implements Runnable {

    final ContactDoctorGroupAddActivity activity;

    LoadContactsTask(ContactDoctorGroupAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // New lists are created on each run, so results from an earlier run are replaced, not
        // appended to.
        activity.doctorFriends = new ArrayList<>();
        activity.patientFriends = new ArrayList<>();
        activity.allPatients = new ArrayList<>();
        activity.allDoctors = new ArrayList<>();
        if (activity.addMemberMode) {
            activity.filteredPatients = activity.dataManager.getPatientsByPhone(activity.userPhone);
            activity.filteredDoctors = activity.dataManager.getDoctorsByPhone(activity.userPhone);

            for (Iterator<PatientDBInfo> pdb = activity.filteredPatients.iterator(); pdb.hasNext(); ) {
                PatientDBInfo patientDB = pdb.next();
                // Each contact is checked against every selected member; TextUtils.equals also
                // treats two null ids as equal, so such a contact is removed.
                for (Iterator<GroupMember> it =  activity.selectedMembers.iterator(); it.hasNext();) {
                    GroupMember member = it.next();
                    if (TextUtils.equals(member.easonobid, patientDB.easemobUserName))
                        pdb.remove();
                }
            }

            for (Iterator<DoctorDBInfo> ddb = activity.filteredDoctors.iterator(); ddb.hasNext(); ) {
                DoctorDBInfo doctorDB = ddb.next();
                for (Iterator<GroupMember> it =  activity.selectedMembers.iterator(); it.hasNext();) {
                    GroupMember member = it.next();
                    if (TextUtils.equals(member.easonobid, doctorDB.easemobUserName))
                        ddb.remove();
                }
            }
        } else {
            activity.filteredPatients = activity.dataManager.getPatientsByPhone(activity.userPhone);
            activity.filteredDoctors = activity.dataManager.getDoctorsByPhone(activity.userPhone);
        }

        // allDoctors and allPatients hold separate copies, while the adapters share the filtered
        // lists themselves, so later edits to the filtered lists reach the adapters but not these
        // copies.
        activity.allDoctors.addAll(activity.filteredDoctors);
        activity.allPatients.addAll(activity.filteredPatients);

        activity.doctorAdapter = new DoctorDBInfoAdapter(activity.filteredDoctors, activity);
        activity.patientAdapter = new PatientDBInfoAdapter(activity.filteredPatients, activity);

        activity.runOnUiThread(new ShowDoctorAdapterTask(this));
    }
}
