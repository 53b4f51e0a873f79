/*
 * Each DataEntity pairs an MDT team with this patient's application to it. status and
 * mdtOrderStatus are separate codes and must not be mixed.
 */
package cn.telveno.patient.entity;

import java.io.Serializable;
import java.util.List;

/**
 * My MDT applications: {"code":"0","info":"...","data":[{...}]}, each a team with the application
 * made to it (its case, note, order and the order's state). A DataEntity travels to the detail
 * screen as the "dataEntity" extra, so it is Serializable.
 */
public class MDTServiceApplyListDomain implements Serializable {

	private String code;
	private List<DataEntity> data;
	/**
	 * Public with no getter, while code is read through getCode.
	 */
	public String info;

	public List<DataEntity> getData() {
		return data;
	}

	public String getCode() {
		return code;
	}

	public static class DataEntity implements Serializable {

		private int id;
		private long createTime;
		private String name;
		//    0-有效，1-无效,2-会诊完成,3-确认会诊
		private int status;
		/**
		 * Only each member's photo is kept; MdtUsersEntity must stay Serializable so the extra
		 * still works.
		 */
		private List<MdtUsersEntity> mdtUsers;
		private String medicalRecordId;
		private String patientNote;
		/**
		 * mdtOrderId and mdtOrderStatus are public and have no getters, unlike the other fields,
		 * so read them directly.
		 */
		public int mdtOrderId;
		// TypeEnum 的 MDT 状态
		public int mdtOrderStatus;

		public int getId() {
			return id;
		}

		public long getCreateTime() {
			return createTime;
		}

		public String getName() {
			return name;
		}

		public int getStatus() {
			return status;
		}

		public List<MdtUsersEntity> getMdtUsers() {
			return mdtUsers;
		}

		public String getMedicalRecordId() {
			return medicalRecordId;
		}

		public String getPatientNote() {
			return patientNote;
		}

		public static class MdtUsersEntity implements Serializable {

			private String photo;

			public String getPhoto() {
				return photo;
			}
		}
	}
}
