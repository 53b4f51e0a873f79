package cn.telveno.patient.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The wrapper is Serializable so it can travel in an Intent or Bundle, which requires every nested
 * class to be Serializable as well.
 */
public class MDTServiceApplyListEntity implements Serializable {

	private String code;
	private List<MDTServiceApplyListEntity$DataEntity> data;
	public String info;

	/**
	 * The list is stored as given, with no copy, so later changes by the caller show through here.
	 */
	public void setData(List<MDTServiceApplyListEntity$DataEntity> data) {
		this.data = data;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<MDTServiceApplyListEntity$DataEntity> getData() {
		return data;
	}

	public String getCode() {
		return code;
	}
}
