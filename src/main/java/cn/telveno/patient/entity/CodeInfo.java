/*
 * There are no setters, so through this class the fields can be read but never changed.
 */
package cn.telveno.patient.entity;

/**
 * Reply that carries only a result code and a message: {"code":"0","info":"..."}; "0" is
 * success.
 */
public class CodeInfo {

	private String code;
	private String info;

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

}
