/*
 * Uses the same GroupList element as ContactGroupAdd, so created and listed groups are handled
 * alike.
 */
package cn.telveno.patient.entity;

import java.util.List;

/**
 * Reply to the contact-group list: {"code":"0","info":"...","data":[{"id":..,"type":..,"name":..}]}.
 */
public class ContactGroupListBean {

	public String code;
	public String info;
	public List<GroupList> data;

}
