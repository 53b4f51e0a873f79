package cn.telveno.patient.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.DepartmentDetail;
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
import com.easemob.util.EMLog;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 显示所有收到过消息的联系人的adapter
 * 
 */
public class ConversationListAdapter extends ArrayAdapter<EMConversation> {

	private LayoutInflater inflater;
	Context context;
	List<EMConversation> conversations;

	private ConversationFilter filter;

	/**
	 * objects is kept as the live list that filtering rewrites; allConversations is a separate
	 * copy used to restore the full list when the filter text is empty.
	 */
	public ConversationListAdapter(Context context, int resource, List<EMConversation> objects) {
		super(context, resource, objects);
		conversations = objects;
		allConversations = new ArrayList<EMConversation>();
		allConversations.addAll(objects);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
		}

		// The holder is looked up by tag so that a recycled view is only wired up once.
		ConversationViewHolder holder = (ConversationViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ConversationViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
			holder.unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.lastMessageView = (TextView) convertView.findViewById(R.id.last_message_user);
			holder.timeView = (TextView) convertView.findViewById(R.id.last_message_content);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.sendFailedView = convertView.findViewById(R.id.msg_state);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.list_itease_layout);

			convertView.setTag(holder);
		}

		// Even and odd rows get different backgrounds by position, so filtering can change a row's
		// stripe.
		if (position % 2 == 0) {
			holder.background.setBackgroundResource(R.drawable.list_even_bg);
		} else {
			holder.background.setBackgroundResource(R.drawable.list_odd_bg);
		}

		// 获取与此用户/群组的会话
		EMConversation conversation = getItem(position);
		// 获取用户username或者群组groupid
		String userName = conversation.getUserName();
		// The display name of a single chat is looked up first in preferences, then in the contact
		// database, and last from the server; each hit found later is written to preferences so the
		// next lookup stops at the first step.
		String name = PreferenceUtils.getString(context, userName, "");
		if (TextUtils.isEmpty(name) && conversation.getType() == EMConversationType.Chat) {
			ContactDao dao = new ContactDao(context);
			name = dao.getContactName(userName);
			if (TextUtils.isEmpty(name)) {
				// Placeholder shown while the department name loads; a server request is sent each
				// time a row for this user is bound and has no cached name.
				name = "*************";
				loadDepartmentName(userName, holder);
			} else {
				PreferenceUtils.putString(context, userName, name);
			}
		}
		conversation.getMessage(0);
		// Group and chat room rows use the SDK's group or room name and fall back to the id; name
		// is not used for them.
		if (conversation.getType() == EMConversationType.GroupChat) {
			holder.avatarView.setImageResource(R.drawable.group_icon);
			EMGroup group = EMGroupManager.getInstance().getGroup(userName);
			holder.nameView.setText(group != null ? group.getGroupName() : userName);
		} else if (conversation.getType() == EMConversationType.ChatRoom) {
			holder.avatarView.setImageResource(R.drawable.group_icon);
			EMChatRoom room = EMChatManager.getInstance().getChatRoom(userName);
			holder.nameView.setText(room != null && !TextUtils.isEmpty(room.getName()) ? room.getName() : userName);
		} else {
			AvatarLoader.loadAvatar(getContext(), userName, holder.avatarView);
			// The two special ids set a label, but the following setText(name) always replaces it.
			if (userName.equals("item_groups")) {
				holder.nameView.setText("群聊");
			} else if (userName.equals("item_new_friends")) {
				holder.nameView.setText("申请与通知");
			}
			holder.nameView.setText(name);
		}

		// The unread badge is made INVISIBLE, not GONE, so the row keeps its layout.
		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			holder.unreadView.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadView.setVisibility(View.VISIBLE);
		} else {
			holder.unreadView.setVisibility(View.INVISIBLE);
		}

		// With no messages, the last-message, time and failure views keep values from any recycled
		// row.
		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage message = conversation.getLastMessage();
			holder.lastMessageView.setText(SmileUtils.getSmiledText(getContext(), getMessageText(message, getContext())), TextView.BufferType.SPANNABLE);

			holder.timeView.setText(MessageTimeFormatter.formatMessageTime(new Date(message.getMsgTime())));
			// The failure marker is shown only for outgoing messages whose send failed.
			if (message.direct == EMMessage.Direct.SEND && message.status == EMMessage.Status.FAIL) {
				holder.sendFailedView.setVisibility(View.VISIBLE);
			} else {
				holder.sendFailedView.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 * 
	 * @param message
	 * @param context
	 * @return
	 */
	private String getMessageText(EMMessage message, Context context) {
		String digest = "";
		// Builds the preview text for the list; unknown types are logged and give an empty string.
		switch (message.getType()) {
		case LOCATION: // 位置消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getString2(context, R.string.location_recv);
				// Received locations fill the sender's name into the resource's format string and
				// return at once.
				digest = String.format(digest, message.getFrom());
				return digest;
			} else {
				digest = getString2(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			digest = getString2(context, R.string.picture) + imageBody.getFileName();
			break;
		case VOICE:// 语音消息
			digest = getString2(context, R.string.voice);
			break;
		case VIDEO: // 视频消息
			digest = getString2(context, R.string.video);
			break;
		case TXT: // 文本消息
			// Text messages flagged is_voice_call get the voice-call label before their body.
			if (!message.getBooleanAttribute("is_voice_call", false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getString2(context, R.string.voice_call) + txtBody.getMessage();
			}
			break;
		case FILE: // 普通文件消息
			digest = getString2(context, R.string.file);
			break;
		default:
			EMLog.e("ChatAllHistoryAdapter", "unknow type");
			return "";
		}

		return digest;
	}

	String getString2(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	@Override
	public Filter getFilter() {
		// One filter is created lazily and reused; it works on the same live list as the adapter.
		if (filter == null) {
			filter = new ConversationFilter(this, conversations);
		}
		return filter;
	}

    boolean filtering;
    List<EMConversation> allConversations;
    /**
     * Outside filtering, each refresh copies the live list into allConversations so an empty query
     * can restore it.
     */
    @Override  
    public void notifyDataSetChanged() {  
        super.notifyDataSetChanged();  
        if(!filtering){  
            allConversations.clear();  
            allConversations.addAll(conversations);  
             filtering = false;  
         }  
    } 
    
    // 按环信用户名加载科室名称
   LoadingDialog progressDialog;
	/**
	 * Asks the server for the department name that goes with a chat user name; if openId or
	 * accessToken is missing it shows a toast and sends nothing.
	 */
	private void loadDepartmentName(String userName, final ConversationViewHolder holder) {
		// The context must be an Activity, or this cast throws.
		progressDialog = new LoadingDialog((Activity)context);
		
		RequestParams params = new RequestParams();
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");
		if (TextUtils.isEmpty(openId)) {
			AppUtils.showToast("openid为空");
			return;
		}
		if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast("accessToken为空");
			return;
		}
		params.addQueryStringParameter("accessToken", accessToken);
		params.addQueryStringParameter("openId", openId);
		params.addBodyParameter("easemobUserName", userName);
		
		final String name = userName;
		// The listener gets this row's holder; if the view is recycled before the reply, the reply
		// writes into whatever row now uses it.
		HttpManager.requestData(HttpMethod.POST, ApiUrls.doctorDepartmentUrl,params, DepartmentDetail.class, 
				new DepartmentDetailListener(ConversationListAdapter.this, name, holder));
	}
}
