package cn.telveno.patient.entity;

/**
 * Response wrapper for expert selection details; code and info are server fields, and info is
 * public with no accessor.
 */
public class MDTExpertSelectDetailEntity {

	private String code;
	private MDTExpertSelectDetailEntity$DataEntity data;
	public String info;

	public void setData(MDTExpertSelectDetailEntity$DataEntity data) {
		this.data = data;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public MDTExpertSelectDetailEntity$DataEntity getData() {
		return data;
	}

	public String getCode() {
		return code;
	}
}
