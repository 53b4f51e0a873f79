/*
 * The full view of one stay. It adds patient contact, diagnosis, estimated admission, case id and
 * note to the summary row. All values are strings, read through getters only.
 */
package cn.telveno.patient.entity;

/**
 * One hospital stay in full: {"code":"0","info":"...","data":{...}}. Times are epoch
 * milliseconds; the doctor in charge is reached in the chat under easemobUserName.
 */
public class MyHosiDetailBean {

	private String code;
	private String info;
	private Data data;

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private String patientName;
		private String sex;
		private String birthday;
		private String mobile;
		private String diagnosticInformation;
		private String hospitalName;
		private String reservationDepartment;
		private String inChargeDoctorName;
		private String photo;
		/**
		 * The chat user name of the doctor in charge; inChargeDoctorName is only the name shown.
		 */
		private String easemobUserName;
		/**
		 * visitTime and estimatedAdmissionTime hold millisecond counts as text.
		 * Long.parseLong("1000") gives one second past the epoch, and a null value throws
		 * NumberFormatException.
		 */
		private String visitTime;
		private String estimatedAdmissionTime;
		private String medicalRecordId;
		private String note;

		public String getPatientName() {
			return patientName;
		}

		public String getSex() {
			return sex;
		}

		public String getBirthday() {
			return birthday;
		}

		public String getMobile() {
			return mobile;
		}

		public String getDiagnosticInformation() {
			return diagnosticInformation;
		}

		public String getHospitalName() {
			return hospitalName;
		}

		public String getReservationDepartment() {
			return reservationDepartment;
		}

		public String getInChargeDoctorName() {
			return inChargeDoctorName;
		}

		public String getPhoto() {
			return photo;
		}

		public String getEasemobUserName() {
			return easemobUserName;
		}

		public String getVisitTime() {
			return visitTime;
		}

		public String getEstimatedAdmissionTime() {
			return estimatedAdmissionTime;
		}

		public String getMedicalRecordId() {
			return medicalRecordId;
		}

		public String getNote() {
			return note;
		}
	}
}
