/*
 * A summary of one stay, with private fields and getters only, so a value passed as an extra
 * arrives unchanged.
 */
package cn.telveno.patient.entity;

import java.io.Serializable;

/**
 * One of my hospital stays (admissions) as the list shows it; it travels to the stay's detail
 * screen as the "info" extra. Times are epoch milliseconds; status "0" waiting for admission, "1"
 * admitted, "2" notified.
 */
public class HospitalManagementInfo implements Serializable {

	private String id;
	private String sex;
	private String birthday;
	private String hospitalName;
	private String reservationDepartment;
	private String inChargeDoctorName;
	/**
	 * A millisecond count stored as a string: Long.parseLong("0") gives the epoch start, and a
	 * null value throws NumberFormatException.
	 */
	private String visitTime;
	/**
	 * Compare as text; only "0", "1" and "2" have a meaning.
	 */
	private String status;

	public String getId() {
		return id;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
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

	public String getVisitTime() {
		return visitTime;
	}

	public String getStatus() {
		return status;
	}
}
