/*
 * Wraps the lists under addNewMembers; this object and everything it holds are Serializable, so
 * the whole notice fits in one extra.
 */
package cn.telveno.patient.entity;

import java.io.Serializable;

/**
 * The members newly added to a group chat, as the add-members notice carries them (JSON and
 * intent extra "addnewmember").
 */
public class NewGroupMember implements Serializable {

	public NewGroupMemberData addNewMembers;

}
