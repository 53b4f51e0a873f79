package cn.telveno.patient.entity;

import java.io.Serializable;

/**
 * One team member in a service entry. It must stay Serializable because the enclosing entity is
 * serialized along with it.
 */
public class MDTServiceApplyListEntity$DataEntity$MdtUsersEntity implements Serializable {

	private String userName;
	private String photo;
	private String openId;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPhoto() {
		return photo;
	}

	public String getOpenId() {
		return openId;
	}
}
