/*
 * data.id carries the server's id for the case; nothing else comes back.
 */
package cn.telveno.patient.entity;

/**
 * Reply to adding or saving a case: {"code":"0","info":"...","data":{"id":"..."}}.
 */
public class CaseAddBean {

	public String code;
	public String info;
	public Data data;

	public static class Data {
		public String id;
	}

}
