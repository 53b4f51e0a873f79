/*
 * data reuses GroupList; the reply carries no phone, which is kept only locally.
 */
package cn.telveno.patient.entity;

/**
 * Reply to creating a contact group: {"code":"0","info":"...","data":{"id":..,"name":..,"type":..}}.
 */
public class ContactGroupAdd {

	public String code;
	public String info;
	public GroupList data;

}
