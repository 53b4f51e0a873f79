/*
 * Holds a list-type response: a code string, a public info string and a list of data entries. Each
 * entry describes one service team with its id, creation time, expertise, status, name,
 * introduction, integer price, rating counters and member list. Each class here implements
 * Serializable, so the whole object graph can be written with Java serialization. That holds only
 * while every field type stays serializable, including the list implementations that were set.
 */
package cn.telveno.patient.entity;

import java.io.Serializable;
import java.util.List;

public class MDTServiceApplyListEntity implements Serializable {

	private String code;
	/**
	 * Null until setData is called, so an absent list must be checked before iterating.
	 */
	private List<DataEntity> data;
	public String info;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<DataEntity> getData() {
		return data;
	}

	public String getCode() {
		return code;
	}

	public static class DataEntity implements Serializable {

		private int id;
		/**
		 * Held as a long, so time values beyond the int range fit without truncation.
		 */
		private long createTime;
		private String expertise;
		/**
		 * Members are kept in the order they were set. The list is null until setMdtUsers is
		 * called.
		 */
		private List<MdtUsersEntity> mdtUsers;
		private int status;
		private String name;
		private String introduce;
		/**
		 * An int, so the price carries no fractional part.
		 */
		private int imPrice;

		public void setId(int id) {
			this.id = id;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public void setExpertise(String expertise) {
			this.expertise = expertise;
		}

		public void setMdtUsers(List<MdtUsersEntity> mdtUsers) {
			this.mdtUsers = mdtUsers;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public void setImPrice(int imPrice) {
			this.imPrice = imPrice;
		}

		public int getId() {
			return id;
		}

		public long getCreateTime() {
			return createTime;
		}

		public String getExpertise() {
			return expertise;
		}

		public List<MdtUsersEntity> getMdtUsers() {
			return mdtUsers;
		}

	    //    0-有效，1-无效,2-会诊完成,3-确认会诊
		public int getStatus() {
			return status;
		}

		public String getName() {
			return name;
		}

		public String getIntroduce() {
			return introduce;
		}

		public int getImPrice() {
			return imPrice;
		}

	    /**
	     * These counters are public with no accessors and stay 0 when never set.
	     */
	    public int totalScore ;
	    public int serviceCount ;
	    ////好评次数
	    public int goodCommendCount ;
	    public int sumCommendCount ;

		/**
		 * Serializable like its enclosing types, so a member list can be serialized together with
		 * its team entry.
		 */
		public static class MdtUsersEntity implements Serializable {

			private String userName;
			private String photo;
			private String openId;

			public void setUserName(String userName) {
				this.userName = userName;
			}

			public void setPhoto(String photo) {
				this.photo = photo;
			}

			public void setOpenId(String openId) {
				this.openId = openId;
			}

			public String getUserName() {
				return userName;
			}

			public String getPhoto() {
				return photo;
			}

			public String getOpenId() {
				return openId;
			}
		}
	}

}
