/*
 * Mirrors Patient field for field; both are Serializable, so NewGroupMemberData can carry them in
 * one extra.
 */
package cn.telveno.patient.entity;

import java.io.Serializable;

/**
 * A doctor newly added to a group chat, as the add-members notice carries it (JSON and intent
 * extra). groupLocalId is the group's local id.
 */
public class Doctor implements Serializable {

	public String openId;
	public String easemobUserName;
	public String userName;
	public String photo;
	public String groupLocalId;

}
