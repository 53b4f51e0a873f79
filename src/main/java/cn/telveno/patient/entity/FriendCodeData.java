/*
 * Friend merges the doctor fields (hospital, department, job title) with the patient fields (sex,
 * age, province) in one type. friendType tells which set to read. All values are strings reached
 * through getters, so nothing here can change them.
 */
package cn.telveno.patient.entity;

/**
 * Reply to accepting a friend request: {"code":"0","info":"...","data":{the new friend}};
 * friendType "0" for a doctor, "1" for a patient.
 */
public class FriendCodeData {

	private String code;
	private String info;
	private Friend data;

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public Friend getData() {
		return data;
	}

	/**
	 * One merged type serves both kinds of friend; each kind reads only its own set of fields.
	 */
	public static class Friend {
		private String friendType;
		private String openId;
		private String userName;
		private String photo;
		private String easemobUserName;
		private String easemobNickname;
		private String hospitalName;
		private String departmentName;
		private String jobTitleName;
		private String sex;
		private String age;
		private String provinceName;

		/**
		 * Compare this as text: "0" is a doctor and "1" a patient, and any other value matches
		 * neither.
		 */
		public String getFriendType() {
			return friendType;
		}

		public String getOpenId() {
			return openId;
		}

		public String getUserName() {
			return userName;
		}

		public String getPhoto() {
			return photo;
		}

		/**
		 * The name used to address the friend in the chat service, distinct from openId, which is
		 * the account id.
		 */
		public String getEasemobUserName() {
			return easemobUserName;
		}

		public String getEasemobNickname() {
			return easemobNickname;
		}

		public String getHospitalName() {
			return hospitalName;
		}

		public String getDepartmentName() {
			return departmentName;
		}

		public String getJobTitleName() {
			return jobTitleName;
		}

		public String getSex() {
			return sex;
		}

		public String getAge() {
			return age;
		}

		public String getProvinceName() {
			return provinceName;
		}
	}
}
