/*
 * Holds a response with a code string, a public info string and a data object carrying two lists:
 * comments on a medical team and the doctors in it. Comment entries have the same fields as
 * MDTAllDescribtionEntity.DataEntity.ListEntity. Doctor entries expose name, photo and openId
 * through accessors, and hospital, department and job title as public fields. Everything is a
 * plain mutable holder, so unset references stay null and unset numbers stay 0.
 */
package cn.telveno.patient.entity;

import java.util.List;

public class MDTExpertSelectDetailEntity {

	private String code;
	private DataEntity data;
	/**
	 * Public with no accessor, so it is read and written directly, unlike code and data.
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
	 /**
	  * Each list is null until its setter is called, so readers should check before iterating.
	  */
	 private List<MedicalTeamCommentEntity> medicalTeamComment;
	  private List<DoctorListEntity> doctorList;
	  public void setMedicalTeamComment(List<MedicalTeamCommentEntity> medicalTeamComment) {
	   this.medicalTeamComment = medicalTeamComment;
	  }
	  public void setDoctorList(List<DoctorListEntity> doctorList) {
	   this.doctorList = doctorList;
	  }
	  public List<MedicalTeamCommentEntity> getMedicalTeamComment() {
	   return medicalTeamComment;
	  }
	  public List<DoctorListEntity> getDoctorList() {
	   return doctorList;
	  }


		public static class MedicalTeamCommentEntity {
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

		public static class DoctorListEntity {
			private String userName;
			private String photo;
			/**
			 * Kept as an opaque string, and nothing here checks its format or that it is present.
			 */
			private String openId;
			/**
			 * These three are public with no accessors, unlike the private fields above, so they
			 * are set and read directly.
			 */
			public String hospitalName;
			public String departmentName;
			public String jobTitleName;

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
