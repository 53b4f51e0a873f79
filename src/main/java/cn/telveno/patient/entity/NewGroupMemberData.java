/*
 * Doctor and Patient are both Serializable, so these lists serialize along with this object.
 */
package cn.telveno.patient.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The doctors and patients newly added to a group chat.
 */
public class NewGroupMemberData implements Serializable {

	public List<Doctor> doctors;
	public List<Patient> patients;

}
