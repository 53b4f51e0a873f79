/*
 * Maps each named code to the int that the server and the messages use. The same value appears in
 * more than one group (DOCTOR and FEMALE are both 0, PAIENT and MALE both 1), so a number alone
 * cannot be turned back into a single constant.
 */
package cn.telveno.patient.entity;

/**
 * Codes that the server and the chat messages use: a friend is a doctor (0) or a patient (1).
 */
public enum TypeEnum {

	DOCTOR(0),
	PAIENT(1),
	// a patient's sex
	FEMALE(0),
	MALE(1),
	// states of an extra appointment; the push message of a change carries the same number (101-103)
	WAITAUDIT(100),
	AGREE(101),
	REJECT(102),
	CANCEL(103),
	HAVEAUDIT(104),
	NOTAUDIT(105),
	EXITADD(106),
	// states of an online consultation (push types 401, 402)
	WAITONLINE(400),
	AGREEONLINE(401),
	REJECTONLINE(402),
	// states of an MDT order: 待审核, 资料完备, 确认会诊, 会诊结束, 已评论
	MDT_CHECK_OUT(600),
	MDT_DATA_PREPARED(601),
	MDT_CONFIRM(602),
	MDT_OVER(603),
	MDT_ALREADY_COMMENT(604),
	// the chat screen's chatType of a group chat (1 single chat, 3 chat room)
	CHAT_GROUP(2);

	/**
	 * The number that is sent and compared, read through getValue.
	 */
	private final int value;

	TypeEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
