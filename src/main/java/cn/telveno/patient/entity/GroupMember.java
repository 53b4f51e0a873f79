/*
 * A record for one member of one group chat; the same person in two groups is two GroupMember
 * values with different groupid.
 */
package cn.telveno.patient.entity;

import java.io.Serializable;

/**
 * A member of a group chat as the local contact database keeps it: the group's local id and chat
 * id, the member's account (openid), chat user name (easonobid), name and photo.
 */
public class GroupMember implements Serializable {

	public String groupid;
	public String groupeasonobid;
	public String openid;
	public String easonobid;
	public String userName;
	public String photo;

}
