/*
 * A wrapper with a read-only list; each DataEntity is one article with its title, image and
 * content addresses and the user's collect state.
 */
package cn.telveno.patient.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of news: {"code":"0","info":"...","data":[{...}]}. A DataEntity travels to the article
 * screens as the "data" extra, so it is Serializable.
 */
public class NewsBean {

	private String code;
	private String info;
	private List<DataEntity> data;

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public List<DataEntity> getData() {
		return data;
	}

	public static class DataEntity implements Serializable {

		private String id;
		private String title;
		private String subtitle;
		private String imageUrl;
		private String contentUrl;
		/**
		 * A long millisecond value here, not a string as in several other replies.
		 */
		private long createTime;
		// "1" 已收藏，"0" 未收藏
		private String collectStatus;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getContentUrl() {
			return contentUrl;
		}

		public long getCreateTime() {
			return createTime;
		}

		public String getCollectStatus() {
			return collectStatus;
		}

		/**
		 * The only setter, so the collect state is the one field that can change after parsing;
		 * set "1" or "0", as noted above.
		 */
		public void setCollectStatus(String collectStatus) {
			this.collectStatus = collectStatus;
		}
	}
}
