/*
 * Handles the friend-list reply, the last step of the sync chain that GroupListListener starts
 * through loadChatFriends. On code "0" it adds the returned doctors and patients to the service's
 * shared lists. It then stamps every entry with the current phone, saves it through the service's
 * ContactDao and broadcasts "action.db.finish". Code "1" or a failed parse shows a toast instead.
 */
package cn.telveno.patient.service;

import android.content.Intent;

import cn.telveno.patient.entity.ChatFriendInfo;
import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.entity.PatientDBInfo;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

class FriendListListener implements IHttpResponseListener {
	final TelvenoService service;

	FriendListListener(TelvenoService service) {
		this.service = service;
	}

	@Override
	public void SucceedParseBean(Object t) {
		handleFriendList((ChatFriendInfo) t);
	}

	@Override
	public void FailedParseBean(String info) {
		AppUtils.showToast(service.getApplicationContext(), "好友列表加载失败！");
	}

	/**
	 * 处理聊天好友信息，保存到数据库，通知通讯录页面刷新数据
	 * 
	 * @param bean
	 */
	public void handleFriendList(ChatFriendInfo bean) {
		if ("1".equals(bean.code)) {
			AppUtils.showToast(service.getApplicationContext(), bean.info);
		} else if ("0".equals(bean.code)) {
			if (bean.data.doctor != null) {
				service.doctorList.addAll(bean.data.doctor);
			}
			if (bean.data.patient != null) {
				service.patientList.addAll(bean.data.patient);
			}
			for (DoctorDBInfo doctors : service.doctorList) {
				doctors.phone = service.phone;
				service.dbHelper.saveDoctorInfo(doctors);
			}
			for (PatientDBInfo patients : service.patientList) {
				patients.phone = service.phone;
				service.dbHelper.savePatientInfo(patients);
			}
			// The shared lists are set to null once saved; onCreate is the only shown place that
			// creates them.
			service.doctorList = null;
			service.patientList = null;
			// Same action as the no-sync branch in TelvenoService.onStart, so the contact page
			// refreshes the same way in both cases.
			Intent intent = new Intent("action.db.finish");
			service.sendBroadcast(intent);
		}
	}

}
