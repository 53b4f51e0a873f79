/*
 * One MsgInfo type serves both doctor results and patient search results. Which fields are filled
 * depends on the request: doctorId for a doctor, patientId for a patient.
 */
package cn.telveno.patient.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A list of doctors (or friends): {"code":"0","info":"...","data":[{...}]}. A MsgInfo travels to
 * the doctor's screens as the "data" extra, so it is Serializable.
 */
public class FriendInfo {

	public String code;
	public String info;
	public List<MsgInfo> data;

	public static class MsgInfo implements Serializable {
		/**
		 * In these results doctorId, not an openId, is the doctor's key.
		 */
		public String doctorId;
		public String userName;
		public String jobTitle;
		public String hospitalName;
		public String departmentName;
		public String expertise;
		/**
		 * Kept apart from photo, which is filled for patients.
		 */
		public String url;
		// "1" when the doctor takes online consultations / extra appointments
		public String canIm;
		public String canAdd;
		// a patient found by the patient search
		public String patientId;
		public String photo;
		public String provinceName;
		public String sex;
		public String age;
		public String diseaseName;
	}
}
