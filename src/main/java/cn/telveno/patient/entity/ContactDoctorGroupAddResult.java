/*
 * data is the single group the reply names, in the same type the group list uses.
 */
package cn.telveno.patient.entity;

/**
 * Reply to creating or fetching a group chat: {"code":"0","info":"...","data":group}; "0" is
 * success.
 */
public class ContactDoctorGroupAddResult {

	public String code;
	public String info;
	public ContactDoctorGroupAddBean data;

}
