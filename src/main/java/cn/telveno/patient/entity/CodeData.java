/*
 * One id-name pair type serves every picker, so what the list means depends on the request that
 * returned it.
 */
package cn.telveno.patient.entity;

import java.util.List;

/**
 * A list of codes to pick from (provinces, cities, hospitals, departments):
 * {"code":"0","info":"...","data":[{"id":"...","name":"..."}]}.
 */
public class CodeData {

	public String code;
	public String info;
	public List<msgInfo> data;

	public static class msgInfo {
		public String id;
		public String name;
	}
}
