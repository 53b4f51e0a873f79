/*
 * A patient's display profile. age and sex arrive as strings, so sex must be parsed before
 * comparing it with the TypeEnum numbers.
 */
package cn.telveno.patient.entity;

/**
 * A patient's profile: {"code":"0","info":"...","data":{"userName":..,"provinceName":..,"photo":..,
 * "age":..,"sex":..}}; sex is TypeEnum.MALE or FEMALE as a number.
 */
public class PatientDetail {

	public String code;
	public String info;
	public Data data;

	public static class Data {
		public String userName;
		public String provinceName;
		public String photo;
		public String age;
		public String sex;
	}
}
