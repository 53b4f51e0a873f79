/*
 * Identity is the openId alone, and equals and hashCode agree on it. HashSet and list lookups
 * therefore match contacts whatever their group, phone or pick state.
 */
package cn.telveno.patient.entity;

/**
 * A doctor contact as the server lists it (friend list, group members) and as the local contact
 * database stores it, scoped by the phone of the account it was saved under. groupId is the
 * contact group ("0" for none); isChecked is the pick state on the group-member selection list.
 */
public class DoctorDBInfo {

	public String openId;
	public String userName;
	public String jobTitleName;
	public String photo;
	public String hospitalName;
	public String departmentName;
	public String easemobNickname;
	public String easemobUserName;
	public String groupId;
	public String phone;

	public boolean isChecked;

	/** The same contact: the same open id (the contact lists compared hold one account's contacts). */
	@Override
	public boolean equals(Object o) {
		// When openId is null this returns false for every argument, so contains or remove never
		// finds such a contact.
		return o instanceof DoctorDBInfo && openId != null && openId.equals(((DoctorDBInfo) o).openId);
	}

	@Override
	public int hashCode() {
		return openId == null ? 0 : openId.hashCode();
	}

}
