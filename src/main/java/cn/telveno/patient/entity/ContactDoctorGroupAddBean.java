/*
 * Serializable, so a whole group can be passed between screens as an extra.
 */
package cn.telveno.patient.entity;

import java.io.Serializable;

/**
 * A group chat (群聊): {"id":..,"createTime":..,"name":..,"owner":..,"description":..,
 * "easemobId":..,"maxMemberCount":..,"memberCount":..,"openId":..}. owner is the owner's chat
 * user name and openId the owner's account. shakeAlert and soundAlert are the local alert flags
 * kept in the contact database ("0" off).
 */
public class ContactDoctorGroupAddBean implements Serializable {

	public String id;
	public String createTime;
	public String name;
	public String owner;
	public String description;
	public String easemobId;
	/**
	 * The counts arrive as strings; parse both before comparing memberCount with maxMemberCount.
	 */
	public String maxMemberCount;
	public String memberCount;
	public String openId;
	public String shakeAlert;
	public String soundAlert;

}
