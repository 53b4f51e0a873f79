/*
 * Compared by openId only, like DoctorDBInfo. groupId, phone and isChecked play no part, so a
 * contact moved between groups still equals its old value.
 */
package cn.telveno.patient.entity;

/**
 * A patient contact as the server lists it (friend list, group members) and as the local contact
 * database stores it, scoped by the phone of the account it was saved under. groupId is the
 * contact group ("0" for none); isChecked is the pick state on the group-member selection list.
 */
public class PatientDBInfo {

	public String openId;
	public String userName;
	public String sex;
	public String age;
	public String photo;
	public String provinceName;
	public String easemobNickname;
	public String easemobUserName;
	public String groupId;
	public String phone;

	public boolean isChecked;

	/** The same contact: the same open id (the contact lists compared hold one account's contacts). */
	@Override
	public boolean equals(Object o) {
		// Never equals a DoctorDBInfo, even with the same openId, because instanceof fails; a null
		// openId matches nothing.
		return o instanceof PatientDBInfo && openId != null && openId.equals(((PatientDBInfo) o).openId);
	}

	@Override
	public int hashCode() {
		return openId == null ? 0 : openId.hashCode();
	}

}
