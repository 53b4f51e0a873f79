package cn.telveno.patient.entity;

import java.util.List;

/**
 * A page of friend requests: {"code":"0","info":"...","data":[User2...]}.
 */
public class HomeCodeData {

	private String code;
	private String info;
	private List<User2> data;

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public List<User2> getData() {
		return data;
	}
}
