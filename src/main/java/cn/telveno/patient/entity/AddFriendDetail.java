/*
 * Parsed reply of a scanned-code lookup; only the nested data object is Serializable, so it alone,
 * not the whole reply, can be put in an intent extra.
 */
package cn.telveno.patient.entity;

import java.io.Serializable;

/**
 * The user a scanned QR code names: {"code":"0","info":"...","data":{"userName":..,
 * "photo":..,"provinceName":..}}. data travels to BarCodeAddFriendDetail as the "detailData" extra.
 */
public class AddFriendDetail {

	public String code;
	public String info;
	public AddFriendDetailData data;

	public static class AddFriendDetailData implements Serializable {
		public String userName;
		public String photo;
		public String provinceName;
	}
}
