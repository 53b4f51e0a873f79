package cn.telveno.patient.entity;

/**
 * A doctor in the team. The hospital, department and title fields are public with no accessors,
 * and they stay null when the server leaves them out.
 */
public class MDTExpertSelectDetailEntity$DataEntity$DoctorListEntity {
	private String userName;
	private String photo;
	private String openId;
	public String hospitalName;
	public String departmentName;
	public String jobTitleName;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPhoto() {
		return photo;
	}

	public String getOpenId() {
		return openId;
	}

}
