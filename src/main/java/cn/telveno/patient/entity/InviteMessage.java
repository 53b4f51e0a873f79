/*
 * A mutable record: every field has a getter and a setter, so it can be built up field by field.
 */
package cn.telveno.patient.entity;

/**
 * A friend or group invitation, application or answer from another chat user, kept in the
 * new_friends_msgs table. groupId is null for a friend invitation.
 */
public class InviteMessage {

	private String from;
	/**
	 * A long, unlike the string times in the server replies.
	 */
	private long time;
	private String reason;
	/**
	 * Only the three states below exist; an answer of any other kind cannot be represented.
	 */
	private InviteMesageStatus status;
	/**
	 * Null for a friend invitation, so test groupId before relying on groupName.
	 */
	private String groupId;
	private String groupName;

	public enum InviteMesageStatus {
		/** 对方请求加你为好友 */
		BEINVITEED,
		/** 对方同意了你的好友请求 */
		BEAGREED,
		/** 对方申请加入你的群 */
		BEAPPLYED
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
