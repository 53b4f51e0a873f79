/*
 * Holds only data, with no code or info field, so success cannot be read from this object.
 * DataEntity and every type nested in it are Serializable, as the extra requires. An unset long
 * time stays 0.
 */
package cn.telveno.patient.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The progress of one MDT order: {"code":"0","info":"...","data":{...}}; the times are
 * milliseconds, and mdtOrderHasNotice is null until the order has a notice. The DataEntity travels
 * to MDTNoticeDialog as the "data" extra, so it is Serializable.
 */
public class MDTAppliedStatusEntity {

	public DataEntity data;

	public static class DataEntity implements Serializable {

		// TypeEnum 的 MDT 状态
		private int status;
		private long createTime;
		private long confirmFilesTime;
		private long consultationFinishTime;
		/**
		 * Held as a whole-number int.
		 */
		private int price;
		/**
		 * Test for null before reading the notice; the getter returns it exactly as it was parsed.
		 */
		private MdtOrderHasNoticeEntity mdtOrderHasNotice;

		public int getStatus() {
			return status;
		}

		public long getCreateTime() {
			return createTime;
		}

		public long getConfirmFilesTime() {
			return confirmFilesTime;
		}

		public long getConsultationFinishTime() {
			return consultationFinishTime;
		}

		public int getPrice() {
			return price;
		}

		public MdtOrderHasNoticeEntity getMdtOrderHasNotice() {
			return mdtOrderHasNotice;
		}

		/** 会诊通知：地点、时间、参加的医生、备注 */
		public static class MdtOrderHasNoticeEntity implements Serializable {

			private String site;
			/**
			 * The notice time in epoch milliseconds, a long like the other times here.
			 */
			private long time;
			private String remarks;
			private List<DoctorListEntity> doctorList;

			public String getSite() {
				return site;
			}

			public long getTime() {
				return time;
			}

			public String getRemarks() {
				return remarks;
			}

			public List<DoctorListEntity> getDoctorList() {
				return doctorList;
			}

			/**
			 * Holds only a doctor's name. A field added here must also be Serializable, or passing
			 * the DataEntity as an extra fails.
			 */
			public static class DoctorListEntity implements Serializable {

				private String userName;

				public String getUserName() {
					return userName;
				}
			}
		}
	}
}
