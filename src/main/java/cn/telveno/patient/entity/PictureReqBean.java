/*
 * Returns no image id, only the two addresses of the uploaded picture.
 */
package cn.telveno.patient.entity;

/**
 * Reply to an image upload: {"code":"0","info":"...","data":{"originalURL":"...","breviaryURL":"..."}},
 * the address of the stored picture and of its thumbnail.
 */
public class PictureReqBean {

	public String code;
	public String info;
	public Data data;

	public static class Data {
		public String originalURL;
		public String breviaryURL;
	}

}
