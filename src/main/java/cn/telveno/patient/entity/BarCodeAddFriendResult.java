/*
 * Holds only the result code and its message, with no payload to read.
 */
package cn.telveno.patient.entity;

/**
 * Reply to a friend request made from a scanned code: {"code":"0","info":"..."}; "3" means the
 * two are friends already.
 */
public class BarCodeAddFriendResult {

	public String code;
	public String info;

}
