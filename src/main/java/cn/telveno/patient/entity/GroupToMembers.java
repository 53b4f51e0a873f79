/*
 * Splits members the same way ChatFriendInfo splits friends, into the database contact types, so
 * members can be saved or compared as contacts.
 */
package cn.telveno.patient.entity;

import java.util.List;

/**
 * Reply to a group chat's member list:
 * {"code":"0","info":"...","data":{"doctorMembers":[...],"patientMembers":[...]}}.
 */
public class GroupToMembers {

	public String code;
	public String info;
	public Data data;

	public static class Data {
		public List<DoctorDBInfo> doctorMembers;
		public List<PatientDBInfo> patientMembers;
	}

}
