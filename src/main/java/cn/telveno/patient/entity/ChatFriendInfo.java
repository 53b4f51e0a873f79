/*
 * Splits the friend list into doctors and patients, each parsed straight into the types the local
 * contact database stores.
 */
package cn.telveno.patient.entity;

import java.util.List;

/**
 * Reply to the friend list: {"code":"0","info":"...","data":{"doctor":[...],"patient":[...]}}.
 * Either list may be missing.
 */
public class ChatFriendInfo {

	public String code;
	public String info;
	public Data data;

	public static class Data {
		public List<DoctorDBInfo> doctor;
		public List<PatientDBInfo> patient;
	}

}
