/*
 * Finishes an accepted friend request. It parses the reply, drops the row from the
 * FriendAuditAdapter list, saves the new contact through ContactDao and sends that contact a chat
 * notice. The contact is stored as a doctor when friendType is "0" and as a patient otherwise, and
 * only when no record exists for that chat user name and the current phone. After an accept with
 * code "0", tab 0 of HomeActivity is selected and the audit activity is closed; other replies only
 * reset the adapter's processing flag.
 */
package cn.telveno.patient.adapter;

import cn.telveno.patient.activity.FriendAuditActivity;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.entity.FriendCodeData;
import cn.telveno.patient.entity.PatientDBInfo;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

// Handles the server response for FriendAuditAdapter#acceptFriend and stores the new friend
class AddFriendCallback extends RequestCallBack<String> {
    final FriendAuditAdapter adapter;

    AddFriendCallback(FriendAuditAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A transport failure leaves the row in place and re-enables the buttons by clearing
        // processing, with no message to the user.
        this.adapter.loadingDialog.dismiss();
        this.adapter.processing = false;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.adapter.loadingDialog.dismiss();
        String res = responseInfo.result;
        FriendCodeData val = new Gson().fromJson(res, FriendCodeData.class);
        if ("0".equals(val.getCode())) {
            AppUtils.showToast(this.adapter.activity, "添加成功");
            this.adapter.users.remove(this.adapter.position);
            this.adapter.notifyDataSetChanged();
            this.adapter.processing = false;
            ContactDao dao = new ContactDao(this.adapter.activity);

            // The signed-in phone (default "" when missing) is passed to both existence checks and
            // stored on the new record, so stored contacts are matched by chat user name plus this
            // phone.
            String phone = PreferenceUtils.getString(this.adapter.activity, "phone", "");
            // Both lookups run whatever the friend type; only the one matching the branch below is
            // used.
            boolean isExistedDoctor = dao.isDoctorExists(val.getData().getEasemobUserName(), phone);
            boolean isExistedPatient = dao.isPatientExists(val.getData().getEasemobUserName(), phone);

            if ("0".equals(val.getData().getFriendType())) {// add doctor
                if (!isExistedDoctor) {
                    DoctorDBInfo doctor = new DoctorDBInfo();
                    doctor.userName = val.getData().getUserName();
                    doctor.photo = val.getData().getPhoto();
                    doctor.departmentName = val.getData().getDepartmentName();
                    doctor.easemobNickname = val.getData().getEasemobNickname();
                    doctor.easemobUserName = val.getData().getEasemobUserName();
                    // Newly added contacts always go into group "0".
                    doctor.groupId = "0";
                    doctor.hospitalName = val.getData().getHospitalName();
                    doctor.jobTitleName = val.getData().getJobTitleName();
                    doctor.openId = val.getData().getOpenId();
                    doctor.phone = phone;
                    dao.saveDoctorInfo(doctor);
                    // The notice reads "<own userName>已添加<friend userName>为好友" and goes to the
                    // friend's chat account. It is sent only when a record was newly saved, so
                    // accepting an already stored contact sends nothing.
                    this.adapter.sendTextMessage(AppUtils.getString("userName") + "已添加" + doctor.userName + "为好友", doctor.easemobUserName);
                }
            } else {// add patient
                if (!isExistedPatient) {
                    PatientDBInfo patient = new PatientDBInfo();
                    patient.userName = val.getData().getUserName();
                    patient.photo = val.getData().getPhoto();
                    patient.easemobNickname = val.getData().getEasemobNickname();
                    patient.easemobUserName = val.getData().getEasemobUserName();
                    patient.openId = val.getData().getOpenId();
                    patient.phone = phone;
                    patient.groupId = "0";
                    patient.sex = val.getData().getSex();
                    patient.age = val.getData().getAge();
                    patient.provinceName = val.getData().getProvinceName();
                    patient.phone = phone;
                    dao.savePatientInfo(patient);
                    this.adapter.sendTextMessage(AppUtils.getString("userName") + "已添加" + patient.userName + "为好友", patient.easemobUserName);
                }
            }

            // Reached on every "0" reply, even when the contact already existed. The cast requires
            // the adapter's activity to be a FriendAuditActivity.
            HomeActivity.getInstance().switchTab(0);
            ((FriendAuditActivity) this.adapter.activity).finish();
        } else {
            // Non-"0" codes show the server's info text and keep the row for another try.
            AppUtils.showToast(this.adapter.activity, val.getInfo());
            this.adapter.processing = false;
        }
    }
}
