/*
 * Each case carries just enough for a list row: hospital, disease, visit time and the first image.
 */
package cn.telveno.patient.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The patient's cases: {"code":"0","info":"...","data":[{...}]}. A Data travels to the screens
 * that choose a case as the "case" or "medicalInfo" extra, so it is Serializable.
 */
public class CaseListBean {

	public String code;
	public String info;
	public List<Data> data;

	public static class Data implements Serializable {
		public String id;
		public String hospitalName;
		public String diseaseName;
		public String diseaseDescription;
		// 就诊时间，毫秒
		public String visitTime;
		// 第一张图片的缩略图地址和id
		public String image;
		/**
		 * imageId names the same first image whose thumbnail is in image.
		 */
		public String imageId;
	}

}
