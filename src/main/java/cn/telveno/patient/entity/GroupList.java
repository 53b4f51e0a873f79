/*
 * Serves both server replies and local storage: id, type and name come from the server, phone is
 * set locally.
 */
package cn.telveno.patient.entity;

/**
 * A contact group (分组): {"id":"1","type":"3","name":"..."}. type tells doctor groups from patient
 * groups; phone is the account the group is stored under locally.
 */
public class GroupList {

	public String id;
	public String type;
	public String name;
	public String phone;

}
