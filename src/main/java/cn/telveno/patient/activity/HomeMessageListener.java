/*
 * Stores the sender of each incoming chat event as a local doctor or patient record, using profile
 * attributes carried on the message. Each attribute falls back to a default when absent. Records
 * are scoped to the current user's phone number read from preferences, so the same sender is
 * stored once per phone. friendType picks the table, and a value matching neither type stores
 * nothing.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.entity.PatientDBInfo;
import cn.telveno.patient.entity.TypeEnum;
import cn.telveno.patient.utils.PreferenceUtils;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;

class HomeMessageListener implements EMEventListener {
   final HomeActivity homeActivity;

   HomeMessageListener(HomeActivity activity) {
      this.homeActivity = activity;
   }

   public void onEvent(EMNotifierEvent event) {
      // The listener expects every event it receives to carry an EMMessage as its data; any other
      // payload fails this cast.
      EMMessage message = (EMMessage)event.getData();
      String departmentName = message.getStringAttribute("departmentName", "");
      String easemobUserName = message.getStringAttribute("easemobUserName", "");
      int friendType = message.getIntAttribute("friendType", 10);
      int groupId = message.getIntAttribute("groupId", 0);
      String hospitalName = message.getStringAttribute("hospitalName", "");
      String jobTitleName = message.getStringAttribute("jobTitleName", "");
      String openId = message.getStringAttribute("openId", "");
      String photo = message.getStringAttribute("photo", "");
      String userName = message.getStringAttribute("userName", "");
      int age = message.getIntAttribute("age", 999);
      int sex = message.getIntAttribute("sex", 0);
      String provinceName = message.getStringAttribute("provinceName", "");
      String phone = PreferenceUtils.getString(this.homeActivity, "phone", "");
      ContactDao contactDao = new ContactDao(this.homeActivity);
      // Both existence checks query by chat user name and phone. An existing record is never
      // updated here, so later profile values in messages are not stored.
      boolean doctorSaved = contactDao.isDoctorExists(easemobUserName, phone);
      boolean patientSaved = contactDao.isPatientExists(easemobUserName, phone);
      // Store the sender locally if it is not yet known for the current user
      if(TypeEnum.DOCTOR.getValue() == friendType && !doctorSaved) {
         DoctorDBInfo doctorInfo = new DoctorDBInfo();
         doctorInfo.departmentName = departmentName;
         doctorInfo.easemobUserName = easemobUserName;
         // Numeric ids are stored as strings, so a missing groupId is stored as "0".
         doctorInfo.groupId = groupId + "";
         doctorInfo.hospitalName = hospitalName;
         doctorInfo.jobTitleName = jobTitleName;
         doctorInfo.openId = openId;
         doctorInfo.photo = photo;
         doctorInfo.userName = userName;
         doctorInfo.phone = phone;
         contactDao.saveDoctorInfo(doctorInfo);
      }

      if(TypeEnum.PAIENT.getValue() == friendType && !patientSaved) {
         PatientDBInfo patientInfo = new PatientDBInfo();
         patientInfo.phone = phone;
         // Age is stored as text, so a missing attribute is stored as "999".
         patientInfo.age = age + "";
         patientInfo.easemobUserName = easemobUserName;
         patientInfo.groupId = groupId + "";
         patientInfo.provinceName = provinceName;
         String sexText;
         // sex 0, which is also the default when the attribute is missing, is stored as "女"; any
         // other value is stored as "男".
         if(sex == 0) {
            sexText = "女";
         } else {
            sexText = "男";
         }

         patientInfo.sex = sexText;
         patientInfo.openId = openId;
         patientInfo.photo = photo;
         patientInfo.userName = userName;
         patientInfo.phone = phone;
         contactDao.savePatientInfo(patientInfo);
      }

   }
}
