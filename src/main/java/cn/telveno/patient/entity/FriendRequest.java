/*
 * A read-only row of the request list. The codes are strings, so compare status, initiative and
 * user2Type by their text.
 */
package cn.telveno.patient.entity;

/**
 * One friend request as the request list shows it. userId and friendId are the other user's open
 * id; status "1" waits for an answer, "0" accepted, "2" rejected; initiative "1" when the signed-in
 * user sent it, "0" when it came from the other user; user2Type "0" doctor, "1" patient.
 */
public class FriendRequest {

	private String userId;
	private String friendId;
	private String userName;
	private String photo;
	/**
	 * The chat user name, separate from the two open ids above.
	 */
	private String easemobUserName;
	/**
	 * For example, status "1" with initiative "0" is a request from the other user that still
	 * waits for this user's answer.
	 */
	private String status;
	private String initiative;
	/**
	 * "0" is a doctor and "1" a patient, the same codes as FriendCodeData.Friend.friendType.
	 */
	private String user2Type;

	public String getUserId() {
		return userId;
	}

	public String getFriendId() {
		return friendId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPhoto() {
		return photo;
	}

	public String getEasemobUserName() {
		return easemobUserName;
	}

	public String getStatus() {
		return status;
	}

	public String getInitiative() {
		return initiative;
	}

	public String getUser2Type() {
		return user2Type;
	}
}
