/*
 * A doctor's display profile. Unlike DoctorDBInfo it has city and expertise but no openId or chat
 * name, so it cannot stand in for a contact.
 */
package cn.telveno.patient.entity;

/**
 * A doctor's profile: {"code":"0","info":"...","data":{"userName":..,"city":..,"photo":..,
 * "hospitalName":..,"departmentName":..,"jobTitleName":..,"expertise":..}}.
 */
public class DoctorDetail {

	public String code;
	public String info;
	public Data data;

	public static class Data {
		public String userName;
		public String city;
		public String photo;
		public String hospitalName;
		public String departmentName;
		public String jobTitleName;
		public String expertise;
	}
}
