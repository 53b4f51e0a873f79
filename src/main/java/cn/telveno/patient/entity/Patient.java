/*
 * Field for field the same as Doctor, but a separate type, so the two lists in NewGroupMemberData
 * stay apart.
 */
package cn.telveno.patient.entity;

import java.io.Serializable;

/**
 * A patient newly added to a group chat, as the add-members notice carries it (JSON and intent
 * extra). groupLocalId is the group's local id.
 */
public class Patient implements Serializable {

	public String openId;
	public String easemobUserName;
	public String userName;
	public String photo;
	public String groupLocalId;

}
