/*
 * Chat screen for a transfer conversation that reuses ChatActivity's fields and helpers but opens
 * the conversation named by the "muliconversationId" extra. loadMessages chooses the conversation
 * by chatType and pulls older messages from the local store. initChatView builds the list adapter
 * on that conversation. Each send method builds a text, voice, image or case message for chatId
 * and tags it with the translation conversation type and the conversation's user name. It then
 * adds the message to the conversation along with a saved nickname, refreshes the list and sets
 * RESULT_OK for the caller.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;

import cn.telveno.patient.adapter.ChatAdapter;
import cn.telveno.patient.entity.CaseListBean;
import cn.telveno.patient.entity.MDTConversationType;
import cn.telveno.patient.entity.MDTMessageBodyType;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.ChatUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.util.List;

public class TransferChatActivity extends ChatActivity {

	@Override
	protected void initChatView() {
		// The adapter is built on the current conversation, so loadMessages must have set it
		// before this runs.
		chatAdapter = new ChatAdapter(this, conversation, chatType, chatId);
		listView.setAdapter(chatAdapter);
		listView.setOnScrollListener(new ChatScrollListener(this));
		chatAdapter.refresh();
		listView.setOnTouchListener(new InputTouchListener(this));
	}

	@Override
	protected void loadMessages() {
		String muliconversationId = getIntent().getStringExtra("muliconversationId");
		// Without the extra nothing is loaded and listenToChatRoom is not called either.
		if (TextUtils.isEmpty(muliconversationId))
			return;

		// chatType 1, 2 and 3 select a single, group and chat-room conversation.
		if (chatType == 1) {
			conversation = EMChatManager.getInstance().getConversationByType(muliconversationId,
					EMConversation.EMConversationType.Chat);
		} else if (chatType == 2) {
			conversation = EMChatManager.getInstance().getConversationByType(muliconversationId,
					EMConversation.EMConversationType.GroupChat);
		} else if (chatType == 3) {
			conversation = EMChatManager.getInstance().getConversationByType(muliconversationId,
					EMConversation.EMConversationType.ChatRoom);
		}
		// Opening the conversation counts as reading all of its messages.
		conversation.markAllMessagesAsRead();
		List<EMMessage> msgs = conversation.getAllMessages();
		int msgCount = msgs != null ? msgs.size() : 0;

		// Older messages are read from the database only when memory holds fewer than the stored
		// total and fewer than 20. For example, with 5 loaded of 50 stored, up to 20 more are
		// loaded before the oldest loaded message; an empty list passes a null start id.
		if (msgCount < conversation.getAllMsgCount() && msgCount < 20) {
			String msgId = null;
			if (msgs != null && msgs.size() > 0) {
				msgId = msgs.get(0).getMsgId();
			}
			if (chatType == 1) {
				conversation.loadMoreMsgFromDB(msgId, 20);
			} else {
				conversation.loadMoreGroupMsgFromDB(msgId, 20);
			}
		}
		listenToChatRoom();

	}

	/**
	 * 发送文本消息
	 * 
	 * @param content
	 *            message content
	 */
	@Override
	protected void sendTextMessage(String content) {
		if (content.length() == 0)
			return;
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// chatType 1 leaves the message's default chat type.
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else if (chatType == 3) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}

		TextMessageBody txtBody = new TextMessageBody(content);
		// 设置消息body
		message.addBody(txtBody);
		// 设置要发给谁,用户username或者群聊groupid
		message.setReceipt(chatId);
		// Only text messages carry the currentType attribute.
		message.setAttribute("currentType", "patient");
		message.setAttribute("mdtConversationType",MDTConversationType.MDTConversationTypeTranslation.getValue()+"");
		message.setAttribute("mdtConversationId", conversation.getUserName());
		conversation.addMessage(message);
		ChatUtils.saveNickname(this,chatId , nickname);
		// 刷新ui
		chatAdapter.refresh();

		inputEdit.setText("");
		setResult(RESULT_OK);

	}

	/**
	 * 发送语音消息
	 * 
	 * @param filePath
	 * @param fileName
	 * @param length
	 * @param isResend
	 */
	@Override
	protected void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
		// A missing recording file drops the voice message without notice.
		if (!(new File(filePath).exists())) {
			return;
		}
		try {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			if (chatType == 2) {
				message.setChatType(EMMessage.ChatType.GroupChat);
			} else if (chatType == 3) {
				message.setChatType(EMMessage.ChatType.ChatRoom);
			}
			message.setReceipt(chatId);
			// A length that is not a whole number throws here, and the catch below drops the
			// message.
			int len = Integer.parseInt(length);
			VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
			message.addBody(body);
			message.setAttribute("mdtConversationType",MDTConversationType.MDTConversationTypeTranslation.getValue()+"");
			message.setAttribute("mdtConversationId", conversation.getUserName());
			ChatUtils.saveNickname(this,chatId , nickname);
			conversation.addMessage(message);
			chatAdapter.refresh();
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送图片
	 * 
	 * @param imagePath
	 */
	@Override
	protected void sendImageMessage(String imagePath) {
		String to = chatId;
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else if (chatType == 3) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}

		message.setReceipt(to);
		ImageMessageBody body = new ImageMessageBody(new File(imagePath));

		message.addBody(body);
		message.setAttribute("mdtConversationType",MDTConversationType.MDTConversationTypeTranslation.getValue()+"");
		message.setAttribute("mdtConversationId", conversation.getUserName());
		conversation.addMessage(message);
		ChatUtils.saveNickname(this,chatId , nickname);
		// Unlike the other send methods, the adapter is set on the list again before refreshing.
		listView.setAdapter(chatAdapter);
		chatAdapter.refresh();
		setResult(RESULT_OK);

	}

	/**
	 * 发送病例
	 * 
	 * @param caseEntity
	 */
	@Override
	protected void sendCaseMessage(CaseListBean.Data caseEntity) {
		if (caseEntity == null)
			return;
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else if (chatType == 3) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		// 内容
		TextMessageBody txtBody = new TextMessageBody("");
		// 设置消息body
		message.addBody(txtBody);
		// 设置要发给谁,用户username或者群聊groupid
		message.setReceipt(chatId);
		// 病历参数
		message.setAttribute("mdtMessageBodyType", MDTMessageBodyType.CASEMESSAGE.getValue());
		// The case is carried in attributes while the text body stays empty. Sender and record
		// owner both get the saved open id and user name, so the patient is recorded as the owner
		// of every case they send.
		message.setAttribute("mdtMedicalRecordDescription", caseEntity.diseaseDescription);
		String userId = AppUtils.getString("openId");
		String userName = AppUtils.getString("userName");
		// 当前用户的id
		message.setAttribute("mdtSenderId", userId);
		// 当前病历的id
		message.setAttribute("mdtMedicalRecordId", caseEntity.id);
		// 当前用户的name
		message.setAttribute("mdtSender", userName);
		// 当前病历的创建者的id
		message.setAttribute("mdtMedicalRecordOwnerId", userId);
		// 当前病历的的创建者的name
		message.setAttribute("mdtMedicalRecordOwnerName", userName);
		message.setAttribute("mdtConversationType",MDTConversationType.MDTConversationTypeTranslation.getValue()+"");
		message.setAttribute("mdtConversationId", conversation.getUserName());
		ChatUtils.saveNickname(this,chatId , nickname);
		conversation.addMessage(message);
		// 刷新ui
		chatAdapter.refresh();

		// The input box is cleared, as after a text message.
		inputEdit.setText("");
		setResult(RESULT_OK);

	}


}
