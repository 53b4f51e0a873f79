/*
 * Handles the server reply to adding members to an existing group chat. On a "0" code it first
 * writes the chosen doctors and patients to local storage through the activity's dataManager. Only
 * if that write succeeds does it pack the new members into a serializable NewGroupMember, return
 * it under "addnewmember" with result code 70, and close the screen. Any other code shows the
 * server's info text and keeps the screen open, and a parse failure shows the error text. The
 * loading dialog is dismissed first on both paths.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.entity.ContactDoctorGroupAddBean;
import cn.telveno.patient.entity.Doctor;
import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.entity.NewGroupMember;
import cn.telveno.patient.entity.NewGroupMemberData;
import cn.telveno.patient.entity.Patient;
import cn.telveno.patient.entity.PatientDBInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

class AddMembersResponseListener implements HttpManager.IHttpResponseListener {

    final ContactDoctorGroupAddActivity activity;

    AddMembersResponseListener(ContactDoctorGroupAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object entity) {
        handleCodeInfo((CodeInfo) entity);
    }

    public void handleCodeInfo(CodeInfo codeInfo) {

        activity.loadingDialog.dismiss();

        if (TextUtils.equals(codeInfo.getCode(), "0")) {
            // The local save must succeed before the caller hears anything; if it returns false,
            // the dialog is already gone but no toast shows and the screen stays open.
            boolean success = activity.dataManager.addGroupMembers(activity.group, activity.doctorFriends, activity.patientFriends);
            if (success) {
                NewGroupMember temp = buildNewGroupMember(activity.group, activity.doctorFriends, activity.allPatients);

                Intent intent = new Intent(activity, ChatMsgSttingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("addnewmember", temp);
                intent.putExtras(bundle);

                AppUtils.showToast(activity, "添加组成员成功");
                // Result code 70 travels with the intent to the calling screen; the extras are
                // attached before finish() so they are delivered with the result.
                activity.setResult(70, intent);

                activity.finish();
            }

        } else {
            AppUtils.showToast(activity, codeInfo.getInfo());
        }

    }

    // The patient entries are taken from the activity's patientFriends, not from patientInfos
    private NewGroupMember buildNewGroupMember(ContactDoctorGroupAddBean addBean, List<DoctorDBInfo> doctorInfos, List<PatientDBInfo> patientInfos) {
        NewGroupMember newGroupMember = new NewGroupMember();
        NewGroupMemberData newGroupMemberData = new NewGroupMemberData();
        List<Doctor> doctors = new ArrayList<>();
        List<Patient> patients = new ArrayList<>();
        for (DoctorDBInfo doctorDBInfo : doctorInfos) {
            Doctor doctor = new Doctor();
            doctor.easemobUserName = doctorDBInfo.easemobUserName;
            // Every built doctor and patient carries the id of the group from addBean.
            doctor.groupLocalId = addBean.id;
            doctor.openId = doctorDBInfo.openId;
            doctor.photo = doctorDBInfo.photo;
            doctor.userName = doctorDBInfo.userName;
            doctors.add(doctor);
        }

        for (PatientDBInfo patientDBInfo : activity.patientFriends) {
            Patient patient = new Patient();
            patient.easemobUserName = patientDBInfo.easemobUserName;
            // Unlike the doctors, patients are built without an openId.
            patient.groupLocalId = addBean.id;
            patient.photo = patientDBInfo.photo;
            patient.userName = patientDBInfo.userName;
            patients.add(patient);
        }

        // The data object is attached first and its lists are set through it, so both lists end up
        // on the object that is returned.
        newGroupMember.addNewMembers = newGroupMemberData;
        newGroupMember.addNewMembers.doctors = doctors;
        newGroupMember.addNewMembers.patients = patients;
        return newGroupMember;
    }

    @Override
    public void FailedParseBean(String errorInfo) {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, errorInfo);
    }

}
