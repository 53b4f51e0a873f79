/*
 * Holds a response made of a code string, a public info string and a data object. The data object
 * carries two int totals and a list of entries, each describing one comment by its time, text, id,
 * level, author photo, province, sex and user name. Every type is a plain mutable holder with no
 * logic, so each value is whatever was last set. Fields never set keep Java defaults: null for
 * strings and the list, 0 for numbers.
 */
package cn.telveno.patient.entity;

import java.util.List;

public class MDTAllDescribtionEntity {

	private String code;
	private DataEntity data;
	/**
	 * Unlike code and data, info is public and has no getter or setter, so it is read and written
	 * directly.
	 */
	public String info;
	public void setData(DataEntity data) {
		this.data = data;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	public DataEntity getData() {
		return data;
	}
	public String getCode() {
		return code;
	}
	

	public static class DataEntity {
		private int totalScore;
		private int sumCommendCount;
		/**
		 * Null until setList is called, so callers iterating it must check for null first.
		 */
		private List<ListEntity> list;



		public void setTotalScore(int totalScore) {
			this.totalScore = totalScore;
		}
		public void setSumCommendCount(int sumCommendCount) {
			this.sumCommendCount = sumCommendCount;
		}
		public void setList(List<ListEntity> list) {
			this.list = list;
		}
		public int getTotalScore() {
			return totalScore;
		}
		public int getSumCommendCount() {
			return sumCommendCount;
		}
		public List<ListEntity> getList() {
			return list;
		}





		public static class ListEntity {
			/**
			 * Held as a long, so time values beyond the int range fit without truncation.
			 */
			private long commentTime;
			private String context;
			private int id;
			private int level;
			private String photo;
			private String provinceName;
			private int sex;
			private String userName;
			public void setId(int id) {
				this.id = id;
			}
			public void setSex(int sex) {
				this.sex = sex;
			}
			public void setLevel(int level) {
				this.level = level;
			}
			public void setCommentTime(long commentTime) {
				this.commentTime = commentTime;
			}
			public void setContext(String context) {
				this.context = context;
			}
			public void setUserName(String userName) {
				this.userName = userName;
			}
			public void setProvinceName(String provinceName) {
				this.provinceName = provinceName;
			}
			public void setPhoto(String photo) {
				this.photo = photo;
			}
			public int getId() {
				return id;
			}
			public int getSex() {
				return sex;
			}
			public int getLevel() {
				return level;
			}
			public long getCommentTime() {
				return commentTime;
			}
			public String getContext() {
				return context;
			}
			public String getUserName() {
				return userName;
			}
			public String getProvinceName() {
				return provinceName;
			}
			public String getPhoto() {
				return photo;
			}



		}
	}

}
