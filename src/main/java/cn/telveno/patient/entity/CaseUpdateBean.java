/*
 * Unlike CaseListBean.Data, this carries every image plus the diagnosis and medication text. Data
 * is not Serializable, so it cannot be passed whole as an extra.
 */
package cn.telveno.patient.entity;

import java.util.List;

/**
 * One case with its images: {"code":"0","info":"...","data":{...,"images":[{...}]}}; the times
 * are milliseconds.
 */
public class CaseUpdateBean {

	public String code;
	public String info;
	public Data data;

	public static class Data {
		public String id;
		public String hospitalName;
		public String departmentName;
		public String diseaseName;
		public String diseaseDescription;
		public String diagnosisMessage;
		public String medication;
		public String visitTime;
		public String createTime;
		/**
		 * Image is Serializable, so this list can be passed on by itself.
		 */
		public List<Image> images;
	}

}
