/*
 * Fills a chat-history list with one row per chat conversation: display name, avatar, unread
 * count, a text preview of the last message, its time and a send-failed marker. Group chats take
 * their name from the group table; other chats use a preferences cache keyed by chat user name. A
 * cache miss falls back to local contacts, then to a server lookup whose DepartmentCallback writes
 * the name back into the cache and refreshes the list. allConversations keeps a copy of the
 * visible list, refreshed on notifyDataSetChanged unless filterActive is set.
 */
package cn.telveno.patient.adapter;

import cn.telveno.patient.R;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.DepartmentDetail;
import cn.telveno.patient.entity.User;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.AvatarLoader;
import cn.telveno.patient.utils.MessageTimeFormatter;
import cn.telveno.patient.utils.PreferenceUtils;
import cn.telveno.patient.utils.SmileUtils;
import cn.telveno.patient.view.LoadingDialog;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConversationAdapter extends ArrayAdapter {

	private List<User> users;
	/**
	 * The list currently shown. It is the same list passed to ArrayAdapter, and getCount and
	 * getView index into it.
	 */
	List<EMConversation> conversations;
	Context context;
	/**
	 * Replaced on each loadDepartmentName call and dismissed by DepartmentCallback.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Copy of conversations taken at construction and taken again on each notifyDataSetChanged
	 * while no filter is active.
	 */
	List<EMConversation> allConversations;
	private final ContactDao contactDao;

	public ConversationAdapter(Context context, int textViewResourceId, List<User> users, List<EMConversation> conversations, ContactDao contactDao) {
		super(context, textViewResourceId, conversations);
		this.users = users;
		this.conversations = conversations;
		this.context = context;
		this.allConversations = new ArrayList<EMConversation>();
		this.allConversations.addAll(conversations);
		this.contactDao = contactDao;
	}

	@Override
	public int getCount() {
		return conversations.size();
	}

	/**
	 * Indexes the visible list; a position past its end throws IndexOutOfBoundsException.
	 */
	public EMConversation getConversation(int position) {
		return this.conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getConversation(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConversationViewHolder holder;
		// A new row is inflated only when the list has no view to reuse. The holder kept in the
		// tag saves repeated view lookups on recycled rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.row_chat_history, null);
			holder = new ConversationViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ConversationViewHolder) convertView.getTag();
		}
		EMConversation conversation = getConversation(position);
		String userName = conversation.getUserName();
		String name = "";
		if (conversation.isGroup()) {
			name = contactDao.getGroupName(userName);
		} else {
			if (TextUtils.equals(userName, AppUtils.getString("easemobUserName"))) {
				AppUtils.getString("userName");
			}
			// For one-to-one chats the display name is cached in preferences under the chat user
			// name itself.
			name = PreferenceUtils.getString(context, userName, "");
		}
		// On a miss the local contacts are tried first, and a hit is cached. Otherwise an async
		// department request starts, so the row may show an empty name until DepartmentCallback
		// fills it in.
		if (TextUtils.isEmpty(name)) {
			ContactDao dao = new ContactDao(context);
			name = dao.getContactName(userName);
			if (!TextUtils.isEmpty(name)) {
				PreferenceUtils.putString(context, userName, name);
			} else {
				loadDepartmentName(userName, holder);
			}
		}

		// Group and chat-room rows take their titles from the chat SDK, falling back to the raw id
		// when the SDK has no such group or the room has no name.
		if (conversation.getType() == EMConversationType.GroupChat) {
			holder.avatarView.setImageResource(R.mipmap.item_contact_group);
			EMGroup group = EMGroupManager.getInstance().getGroup(userName);
			holder.nameView.setText(group != null ? group.getGroupName() : userName);
		} else if (conversation.getType() == EMConversationType.ChatRoom) {
			holder.avatarView.setImageResource(R.mipmap.item_contact_group);
			EMChatRoom room = EMChatManager.getInstance().getChatRoom(userName);
			if (room != null && !TextUtils.isEmpty(room.getName())) {
				holder.nameView.setText(room.getName());
			} else {
				holder.nameView.setText(userName);
			}
		} else {
			AvatarLoader.loadAvatar(context, userName, holder.avatarView);
			if (userName.equals("item_groups")) {
				holder.nameView.setText("群聊");
			} else if (userName.equals("item_new_friends")) {
				holder.nameView.setText("申请与通知");
			}
			holder.nameView.setText(name);
		}

		// 设置未读消息数
		if (conversation.getUnreadMsgCount() > 0) {
			// INVISIBLE keeps the badge's space in the layout, unlike GONE.
			holder.unreadView.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadView.setVisibility(View.VISIBLE);
		} else {
			holder.unreadView.setVisibility(View.INVISIBLE);
		}

		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();
			holder.lastMessageView.setText(SmileUtils.getSmiledText(getContext(), getMessageDigest(lastMessage, getContext())), TextView.BufferType.SPANNABLE);

			holder.timeView.setText(MessageTimeFormatter.formatMessageTime(new Date(lastMessage.getMsgTime())));

			// The failure marker appears only for outgoing messages whose status is FAIL; GONE
			// removes it from the layout.
			if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
				holder.sendFailedView.setVisibility(View.VISIBLE);
			} else {
				holder.sendFailedView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	String getString3(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * Builds a one-line preview by message type. Types not listed give "", and any exception, such
	 * as a body of an unexpected class, also yields "".
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		try {
			switch (message.getType()) {
			case LOCATION: // 位置消息
				// Received locations fill the sender id into the location_recv format and return
				// at once. Sent ones use only the location_prefix text.
				if (message.direct == EMMessage.Direct.RECEIVE) {
					digest = getString3(context, R.string.location_recv);
					digest = String.format(digest, message.getFrom());
					return digest;
				} else {
					digest = getString3(context, R.string.location_prefix);
				}
				break;
			case IMAGE: // 图片消息
				ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
				// Image previews are the picture label followed by the image's file name.
				digest = getString3(context, R.string.picture) + imageBody.getFileName();
				break;
			case VOICE:// 语音消息
				digest = getString3(context, R.string.voice);
				break;
			case VIDEO: // 视频消息
				digest = getString3(context, R.string.video);
				break;
			case TXT: // 文本消息
				// Text flagged is_voice_call gets the voice_call label in front. In both cases
				// every occurrence of the signed-in user name becomes "我": with user name "A",
				// "A已添加B为好友" becomes "我已添加B为好友".
				if (!message.getBooleanAttribute("is_voice_call", false)) {
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					if (txtBody != null) {
						digest = txtBody.getMessage();
						if (digest.contains(AppUtils.getString("userName"))) {
							digest = digest.replace(AppUtils.getString("userName"), "我");
						}
					} else {
						digest = "";
					}
				} else {
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					if (txtBody != null) {
						String text = txtBody.getMessage();
						if (text.contains(AppUtils.getString("userName"))) {
							text = text.replace(AppUtils.getString("userName"), "我");
						}
						digest = getString3(context, R.string.voice_call) + text;
					}
				}
				break;
			case FILE: // 普通文件消息
				digest = getString3(context, R.string.file);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			digest = "";
		}

		return digest;
	}

	@Override
	public Filter getFilter() {
		// Created once and reused, so it keeps the conversations list passed on the first call.
		if (this.filter == null) {
			this.filter = new ConversationAdapterFilter(this, this.conversations);
		}
		return this.filter;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// While filterActive is true the backup copy is left alone, so the full list survives a
		// filtered display. Otherwise the backup is rebuilt from the visible list.
		if (filterActive)
			return;
		allConversations.clear();
		allConversations.addAll(conversations);
		filterActive = false;
	}

	private ConversationAdapterFilter filter;
	boolean filterActive;

	/**
	 * Asks the department endpoint for a chat user's name, sending accessToken and openId as query
	 * parameters and the chat user name in the body. The adapter's context must be an Activity for
	 * the dialog cast. A missing openId or accessToken shows a toast and sends nothing, leaving
	 * the row without a name.
	 */
	private void loadDepartmentName(final String easemobUserName, final ConversationViewHolder holder) {
		// The dialog is created but not shown here; DepartmentCallback dismisses it.
		loadingDialog = new LoadingDialog((Activity) context);
		RequestParams params = new RequestParams();
		String accessToken = AppUtils.getString("accessToken");
		String openid = AppUtils.getString("openId");
		if (TextUtils.isEmpty(openid)) {
			AppUtils.showToast("openid为空");
			return;
		}
		if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast("accessToken为空");
			return;
		}
		params.addQueryStringParameter("accessToken", accessToken);
		params.addQueryStringParameter("openId", openid);
		params.addBodyParameter("easemobUserName", easemobUserName);
		HttpManager.requestData(HttpMethod.POST, ApiUrls.doctorDepartmentUrl, params, DepartmentDetail.class,
				new DepartmentCallback(this, easemobUserName, holder));
	}

}
