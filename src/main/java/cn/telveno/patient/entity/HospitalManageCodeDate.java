/*
 * The same read-only wrapper shape as HomeCodeData, holding HospitalManagementInfo rows instead of
 * friend requests.
 */
package cn.telveno.patient.entity;

import java.util.List;

/**
 * A page of my hospital stays: {"code":"0","info":"...","data":[HospitalManagementInfo...]}.
 */
public class HospitalManageCodeDate {

	private String code;
	private String info;
	private List<HospitalManagementInfo> data;

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	/**
	 * Returns the held list itself, not a copy.
	 */
	public List<HospitalManagementInfo> getData() {
		return data;
	}
}
