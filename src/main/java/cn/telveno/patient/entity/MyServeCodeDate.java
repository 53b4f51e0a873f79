/*
 * The same wrapper shape as HomeCodeData, holding MyServeInfo rows; getData returns the parsed
 * list itself.
 */
package cn.telveno.patient.entity;

import java.util.List;

/**
 * A page of my service applications: {"code":"0","info":"...","data":[MyServeInfo...]}.
 */
public class MyServeCodeDate {

	private String code;
	private String info;
	private List<MyServeInfo> data;

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public List<MyServeInfo> getData() {
		return data;
	}
}
