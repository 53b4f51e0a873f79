/*
 * Handles the member list for one doctor group requested by DoctorGroupListListener. It hands the
 * group, its doctor members and its patient members to the service's ContactDao in a single
 * replaceGroupWithMembers call. A non-"0" code shows the server's info text as a short toast; a
 * failed parse does nothing.
 */
package cn.telveno.patient.service;

import android.text.TextUtils;
import android.widget.Toast;

import cn.telveno.patient.entity.ContactDoctorGroupAddBean;
import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.entity.GroupToMembers;
import cn.telveno.patient.entity.PatientDBInfo;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;

import java.util.List;

class GroupMembersListener implements IHttpResponseListener {
	final ContactDoctorGroupAddBean group;
	final DoctorGroupListListener parent;

	GroupMembersListener(DoctorGroupListListener parent,
			ContactDoctorGroupAddBean group) {
		this.parent = parent;
		this.group = group;
	}

	@Override
	public void SucceedParseBean(Object t) {
		handleMembers((GroupToMembers) t);
	}

	@Override
	public void FailedParseBean(String info) {
	}

	/**
	 * 处理请求加载Member数据
	 * 
	 * @param t
	 */
	public void handleMembers(GroupToMembers t) {
		if (TextUtils.equals(t.code, "0")) {
			List<DoctorDBInfo> doctorMembers = t.data.doctorMembers;
			List<PatientDBInfo> patientMembers = t.data.patientMembers;
			// The group is the one captured when this listener was made, so each reply is stored
			// against the group it was requested for.
			parent.service.dbHelper.replaceGroupWithMembers(true, group, doctorMembers, patientMembers);
		} else {
			Toast.makeText(parent.service.context, t.info, Toast.LENGTH_SHORT).show();
		}
	}

}
