/*
 * A read-only wrapper; getData returns the parsed list itself, so any change a caller makes to it
 * shows here too.
 */
package cn.telveno.patient.entity;

import java.util.List;

/**
 * A page of friend requests: {"code":"0","info":"...","data":[FriendRequest...]}.
 */
public class HomeCodeData {

	private String code;
	private String info;
	private List<FriendRequest> data;

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public List<FriendRequest> getData() {
		return data;
	}
}
