/*
 * Stores, lists and deletes invite messages through the shared DatabaseManager singleton. The
 * constructor initializes that singleton with the given context.
 */
package cn.telveno.patient.contact;

import android.content.Context;

import cn.telveno.patient.entity.InviteMessage;

import java.util.List;

/**
 * 邀请消息
 * 
 */
public class ChatHistoryDao  {



	public ChatHistoryDao(Context context) {
	   DatabaseManager.getInstance().onInit(context);
	}

	
	/**
	 * 保存inviteMessage
	 * 
	 * @param message
	 */
	public Integer  addInviteMessage(InviteMessage message) {
		// Returns the Integer that DatabaseManager.saveMessage gives back for the saved message.
		return DatabaseManager.getInstance().saveMessage(message);

	}
	
	
	
	/**
	 * 获取messges
	 * @return
	 */
	public List<InviteMessage> getInviteMessages(){
		return  DatabaseManager.getInstance().getMessagesList();

	}
	
	
	
	/**
	 * 删除邀请消息
	 * @param from 好友id
	 */
	public void deleteInviteMessage(String from) {
		 // Removes messages by the sender id passed as from.
		 DatabaseManager.getInstance().deleteMessage(from);
	}
	 
	 
	 
	

}
