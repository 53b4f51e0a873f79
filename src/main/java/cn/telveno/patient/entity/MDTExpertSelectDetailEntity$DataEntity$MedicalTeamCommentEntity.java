package cn.telveno.patient.entity;

/**
 * A single team comment. The sex and level codes are kept as raw ints, and unset numbers read as
 * 0.
 */
public class MDTExpertSelectDetailEntity$DataEntity$MedicalTeamCommentEntity {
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

	/**
	 * A long is used because the value may exceed the int range, such as a millisecond timestamp.
	 */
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
