/*
 * There is no info field, so a failed reply gives no message here; each element is the same group
 * type a single-group reply uses.
 */
package cn.telveno.patient.entity;

import java.util.List;

/**
 * Reply to the group-chat list: {"code":"0","data":[group, ...]}; "0" is success.
 */
public class ContactDoctorGroupListBean {

	private String code;
	private List<ContactDoctorGroupAddBean> data;

	public String getCode() {
		return code;
	}

	public List<ContactDoctorGroupAddBean> getData() {
		return data;
	}

}
