/*
 * Returns only the full address; the thumbnail address is not part of this reply.
 */
package cn.telveno.patient.entity;

/**
 * Address of a case image looked up by its id: {"code":"0","info":"...","data":{"url":"..."}}.
 */
public class ImageDetail {

	public String code;
	public String info;
	public Data data;

	public static class Data {
		public String url;
	}

}
