/*
 * Many requests share this one shape, so a caller reads only the Data fields its own request fills
 * and treats every other field as null.
 */
package cn.telveno.patient.entity;

/**
 * Common reply {"code":"0","info":"...","data":{...}}. data holds whichever fields the request
 * returns (login, user info, version check, friend status); the others stay null.
 */
public class BaseBean {

	public String code;
	public String info;
	public Data data;

	public static class Data {
		// 登录令牌
		public String accessToken;
		/**
		 * Paired with accessToken; the two arrive together as the login credentials.
		 */
		public String tokenSecret;

		// 用户信息
		public String openId;
		public String uuid;
		public String barcode;
		/**
		 * Account name and password for the chat service, separate from the app's own login.
		 */
		public String easemobUserName;
		public String easemobPassword;
		public String status;
		public String age;
		public String photo;
		public String sex;
		public String userName;
		public String idCard;
		public String positionName;
		public String mobileInfo;
		public String provinceName;

		// 好友关系
		public String friendType;

		// 版本更新
		public String version;
		/**
		 * A string flag, not a boolean, so compare its text.
		 */
		public String isForceUpdate;
		public String downloadUrl;
		public String note;
	}

}
