/*
 * Lets a patient post text, voice, image and medical-record messages into an online
 * multidisciplinary consultation chat, on top of the inherited ChatActivity screen. loadMessages
 * picks the Easemob conversation for the id in the intent, marks it read and tops up its history
 * from the local database. initChatView then binds a ChatAdapter over that conversation. Each send
 * method builds an EMMessage and tags it with the online conversation type and the conversation's
 * user name. It appends the message to the conversation, refreshes the adapter and sets RESULT_OK
 * for the calling screen.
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
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.util.List;

//往会诊会话中发消息
public class OnLineChatActivity extends ChatActivity {

	@Override
	protected void initChatView() {
		// The adapter is given the conversation field as it stands when this runs, and refresh
		// fills the list from it.
		chatAdapter = new ChatAdapter(this, conversation, chatType, chatId);
		// 设置adapter
		listView.setAdapter(chatAdapter);
		listView.setOnScrollListener(new ChatScrollListener(this));
		chatAdapter.refresh();
		listView.setOnTouchListener(new InputTouchListener(this));
	}

	// load conversation
	@Override
	protected void loadMessages() {
		// Nothing is loaded, and the room listener is not started, when this extra is missing or
		// empty.
		String id = getIntent().getStringExtra("muliconversationId");
		if (!TextUtils.isEmpty(id)) {
			// 获取此会话
			if (chatType == 1) {
				conversation = EMChatManager.getInstance().getConversationByType(id, EMConversationType.Chat);
			} else if (chatType == 2) {
				conversation = EMChatManager.getInstance().getConversationByType(id, EMConversationType.GroupChat);
			} else if (chatType == 3) {
				conversation = EMChatManager.getInstance().getConversationByType(id, EMConversationType.ChatRoom);
			}
			// 把此会话的未读数置为0
			conversation.markAllMessagesAsRead();
			// 已加载的消息不足20条时，从数据库多加载一些
			final List<EMMessage> msgs = conversation.getAllMessages();
			int msgCount = msgs != null ? msgs.size() : 0;
			// Tops up history only when the database holds more than memory and fewer than 20 are
			// loaded. Example: 5 in memory and 40 in total loads 20 older messages; 25 in memory
			// loads none.
			if (msgCount < conversation.getAllMsgCount() && msgCount < 20) {
				String msgId = null;
				// Paging starts from the oldest loaded message, index 0; with none loaded, msgId
				// stays null.
				if (msgs != null && msgs.size() > 0) {
					msgId = msgs.get(0).getMsgId();
				}
				// Single chats page with loadMoreMsgFromDB, and every other chat type uses the
				// group variant.
				if (chatType == 1) {
					conversation.loadMoreMsgFromDB(msgId, 20);
				} else {
					conversation.loadMoreGroupMsgFromDB(msgId, 20);
				}
			}
			listenToChatRoom();
		}
	}

	@Override
	protected void sendTextMessage(String content) {
		// An empty string adds nothing to the conversation and leaves the input box and the result
		// untouched.
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			// For any chatType other than 2 or 3, the chat type is left as createSendMessage set
			// it.
			if (chatType == 2)
				message.setChatType(ChatType.GroupChat);
			else if (chatType == 3)
				message.setChatType(ChatType.ChatRoom);

			TextMessageBody txtBody = new TextMessageBody(content);
			// 设置消息body
			message.addBody(txtBody);
			// 设置要发给谁,用户username或者群聊groupid
			message.setReceipt(chatId);
			// Only text messages carry the currentType attribute.
			message.setAttribute("currentType", "patient");
			// The enum value is appended to an empty string so the attribute is stored as a
			// string, not a number.
			message.setAttribute("mdtConversationType", MDTConversationType.MDTConversationTypeOnline.getValue() + "");
			// The conversation's user name is the id of the consultation conversation, so
			// receivers can match the message to it.
			message.setAttribute("mdtConversationId", conversation.getUserName());
			// 把messgage加到conversation中
			conversation.addMessage(message);
			ChatUtils.saveNickname(this, chatId, nickname);
			chatAdapter.refresh();
			inputEdit.setText("");
			setResult(RESULT_OK);
		}
	}

	@Override
	protected void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
		// A missing recording file returns silently, with no message added and no result set.
		if (!(new File(filePath).exists())) {
			return;
		}
		try {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			if (chatType == 2)
				message.setChatType(ChatType.GroupChat);
			else if (chatType == 3)
				message.setChatType(ChatType.ChatRoom);

			message.setReceipt(chatId);
			// A length that is not an integer throws NumberFormatException, which the catch below
			// prints, so no message is added.
			int len = Integer.parseInt(length);
			VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
			message.addBody(body);

			message.setAttribute("mdtConversationType", MDTConversationType.MDTConversationTypeOnline.getValue() + "");
			message.setAttribute("mdtConversationId", conversation.getUserName());

			ChatUtils.saveNickname(this, chatId, nickname);

			conversation.addMessage(message);
			chatAdapter.refresh();
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void sendImageMessage(String imagePath) {
		String username = chatId;
		EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		if (chatType == 2)
			emMessage.setChatType(ChatType.GroupChat);
		else if (chatType == 3)
			emMessage.setChatType(ChatType.ChatRoom);

		emMessage.setReceipt(username);
		// Unlike the voice path, the image path is not checked for existence first.
		ImageMessageBody body = new ImageMessageBody(new File(imagePath));
		emMessage.addBody(body);
		emMessage.setAttribute("mdtConversationType", MDTConversationType.MDTConversationTypeOnline.getValue() + "");
		emMessage.setAttribute("mdtConversationId", conversation.getUserName());

		conversation.addMessage(emMessage);

		ChatUtils.saveNickname(this, chatId, nickname);
		// The adapter is set on the list again before refresh, which also resets the list's
		// adapter binding.
		listView.setAdapter(chatAdapter);
		chatAdapter.refresh();
		setResult(RESULT_OK);
	}

	@Override
	protected void sendCaseMessage(CaseListBean.Data bean) {
		// A null record sends nothing.
		if (bean!=null) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			if (chatType == 2)
				message.setChatType(ChatType.GroupChat);
			else if (chatType == 3)
				message.setChatType(ChatType.ChatRoom);

			// The body text is empty; the record's content travels only in the mdt attributes set
			// below.
			TextMessageBody txtBody = new TextMessageBody("");
			// 设置消息body
			message.addBody(txtBody);
			// 设置要发给谁,用户username或者群聊groupid
			message.setReceipt(chatId);
			// This value is passed as returned by getValue, not turned into a string like
			// mdtConversationType.
			message.setAttribute("mdtMessageBodyType", MDTMessageBodyType.CASEMESSAGE.getValue());
			message.setAttribute("mdtMedicalRecordDescription",bean.diseaseDescription);
			String openId = AppUtils.getString("openId");
            String userName = AppUtils.getString("userName");
			// The stored openId serves as both the sender id and the record owner id, and the
			// stored userName as both sender and owner name.
			message.setAttribute("mdtSenderId", openId);
			message.setAttribute("mdtMedicalRecordId", bean.id);
			message.setAttribute("mdtSender", userName);
			message.setAttribute("mdtMedicalRecordOwnerId", openId);
			message.setAttribute("mdtMedicalRecordOwnerName", userName);
			
			message.setAttribute("mdtConversationType", MDTConversationType.MDTConversationTypeOnline.getValue() + "");
			message.setAttribute("mdtConversationId", conversation.getUserName());
			ChatUtils.saveNickname(this, chatId, nickname);
			
			// 把messgage加到conversation中
			conversation.addMessage(message);
			chatAdapter.refresh();
			inputEdit.setText("");
			
			setResult(RESULT_OK);
		}
		
	}
}
