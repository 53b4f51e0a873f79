/*
 * One row type serves several service kinds, so a field a kind does not use is left unread. Every
 * value is a string behind a getter, which keeps the object unchanged once it travels as an extra.
 */
package cn.telveno.patient.entity;

import java.io.Serializable;

/**
 * One of my service applications (online consultation, extra appointment) as the lists show it;
 * it travels to the detail screens as the "myServeInfo" extra.
 */
public class MyServeInfo implements Serializable {

	private String id;
	private String doctorId;
	private String userName;
	private String photo;
	private String hospitalName;
	private String departmentName;
	/**
	 * The doctor's chat user name, distinct from doctorId.
	 */
	private String easemobUserName;
	/**
	 * Compare as text; this class defines none of its codes.
	 */
	private String status;
	// epoch milliseconds
	private String createTime;
	// "yyyy-MM-dd HH:mm:ss"
	private String time;
	private String additionalRegisterTime;
	private String medicalRecordId;
	private String note;
	// 转诊：转出医生、接诊医生
	private String doctorName;
	private String toDoctorName;

	public String getId() {
		return id;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPhoto() {
		return photo;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public String getEasemobUserName() {
		return easemobUserName;
	}

	public String getStatus() {
		return status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getTime() {
		return time;
	}

	public String getAdditionalRegisterTime() {
		return additionalRegisterTime;
	}

	public String getMedicalRecordId() {
		return medicalRecordId;
	}

	public String getNote() {
		return note;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getToDoctorName() {
		return toDoctorName;
	}
}
