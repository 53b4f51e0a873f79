package cn.telveno.patient.entity;

/**
 * Response wrapper; the payload is in data, and code and info come straight from the server, with
 * info a public field that has no accessor.
 */
public class MDTAllDescribtionEntity {

	private String code;
	private MDTAllDescribtionEntity$DataEntity data;
	public String info;
	public void setData(MDTAllDescribtionEntity$DataEntity data) {
		this.data = data;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	public MDTAllDescribtionEntity$DataEntity getData() {
		return data;
	}
	public String getCode() {
		return code;
	}
	
}
