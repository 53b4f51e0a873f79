/*
 * Plain public-field holder for the parsed reply to attaching a picture to a case; data holds the
 * reply's nested object.
 */
package cn.telveno.patient.entity;

/**
 * Reply to attaching an uploaded picture to a case: {"code":"0","info":"...","data":{"id":"..."}},
 * the id of the case's new image.
 */
public class PictureReqDetailBean {

	public String code;
	public String info;
	public Data data;

	public static class Data {
		public String id;
	}

}
