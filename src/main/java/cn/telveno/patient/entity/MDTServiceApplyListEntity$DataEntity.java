package cn.telveno.patient.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A service entry in the apply list. The public score and count fields have no accessors and are
 * serialized along with the rest.
 */
public class MDTServiceApplyListEntity$DataEntity implements Serializable {

	private int id;
	private long createTime;
	private String expertise;
	private List<MDTServiceApplyListEntity$DataEntity$MdtUsersEntity> mdtUsers;
	private int status;
	private String name;
	private String introduce;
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

	/**
	 * The list is stored as given, with no copy; a null value means no members were sent.
	 */
	public void setMdtUsers(List<MDTServiceApplyListEntity$DataEntity$MdtUsersEntity> mdtUsers) {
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

	/**
	 * An int price, so any fractional amount would have to come from the server in a smaller unit.
	 */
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

	public List<MDTServiceApplyListEntity$DataEntity$MdtUsersEntity> getMdtUsers() {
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
     * The four public counters below default to 0 when the server leaves them out.
     */
    public int totalScore ;
    public int serviceCount ;
    ////好评次数
    public int goodCommendCount ;
    public int sumCommendCount ;

}
