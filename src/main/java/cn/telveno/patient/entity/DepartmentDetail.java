/*
 * Returns only the department name for a chat user, nothing else about them.
 */
package cn.telveno.patient.entity;

/**
 * Reply to the department lookup by chat user name:
 * {"code":"0","info":"...","data":{"departmentName":"..."}}.
 */
public class DepartmentDetail {

	public String code;
	public String info;
	public Data data;

	public static class Data {
		public String departmentName;
	}

}
