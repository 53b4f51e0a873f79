/*
 * Renders an EMConversation's loaded messages for ChatActivity. Each position maps to a message
 * kind and direction, which picks one of the row layouts; getView then fills the time stamp, the
 * avatar or send state, and the content and click handling for that kind. Reads go straight to the
 * conversation, so the count and rows follow whatever it holds when the list redraws.
 * Long-pressing most bubbles opens ContextMenu for a result, and outgoing messages still marked
 * CREATE are sent from here.
 */
package cn.telveno.patient.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.BaiduMapActivity;
import cn.telveno.patient.activity.ChatActivity;
import cn.telveno.patient.activity.ContextMenu;
import cn.telveno.patient.activity.ShowNormalFileActivity;
import cn.telveno.patient.entity.MDTMessageBodyType;
import cn.telveno.patient.inteface.VoicePlayClickListener;
import cn.telveno.patient.task.LoadImageTask;
import cn.telveno.patient.task.LoadVideoImageTask;
import cn.telveno.patient.utils.AvatarLoader;
import cn.telveno.patient.utils.ImagePathUtil;
import cn.telveno.patient.utils.MessageTimeFormatter;
import cn.telveno.patient.utils.SmileUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.FileUtils;
import com.easemob.util.TextFormater;

import java.io.File;
import java.util.Date;

/**
 * 聊天界面的消息列表：会话里已加载的消息，每种消息一个发出和一个收到的行布局。
 * 刚加入会话的消息（CREATE）在显示时发出。
 */
public class ChatAdapter extends BaseAdapter {

	/** 行布局：发出的在偶数位，收到的紧随其后 */
	private static final int[] LAYOUTS = { R.layout.row_sent_message, R.layout.row_received_message,
			R.layout.row_sent_picture, R.layout.row_received_picture, R.layout.row_sent_voice,
			R.layout.row_received_voice, R.layout.row_sent_video, R.layout.row_received_video,
			R.layout.row_sent_location, R.layout.row_received_location, R.layout.row_sent_file,
			R.layout.row_received_file, R.layout.row_sent_voice_call, R.layout.row_received_voice_call,
			R.layout.row_sent_video_call, R.layout.row_received_video_call, R.layout.row_sent_case,
			R.layout.row_received_case };

	/** 两条消息相隔超过这么久才再显示时间 */
	private static final long TIME_GAP = 60 * 1000;

	private final ChatActivity activity;
	private final EMConversation conversation;
	private final int chatType;
	/** 单聊的对方 */
	private final String chatId;

	public ChatAdapter(ChatActivity activity, EMConversation conversation, int chatType, String chatId) {
		this.activity = activity;
		this.conversation = conversation;
		this.chatType = chatType;
		this.chatId = chatId;
	}

	/** 重新显示会话的消息，并滚到最新的一条 */
	public void refresh() {
		notifyDataSetChanged();
		// Scrolls to the last index, the newest message, after the redraw is requested.
		activity.listView.setSelection(getCount() - 1);
	}

	/** 显示第 position 条消息（加载更早的消息后，让原来的第一条留在眼前） */
	public void scrollTo(int position) {
		activity.listView.setSelection(position);
	}

	public EMMessage getMessage(int position) {
		return conversation.getMessage(position);
	}

	@Override
	public int getCount() {
		return conversation.getMsgCount();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One view type per layout, 18 in all, so a recycled row is only handed to getView for a
		// message of the same kind and direction.
		return LAYOUTS.length;
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = getMessage(position);
		int kind;
		// Kinds 0 to 8 follow the order of the layout pairs: text, image, voice, video, location,
		// file, voice call, video call and case.
		switch (message.getType()) {
		case IMAGE:
			kind = 1;
			break;
		case VOICE:
			kind = 2;
			break;
		case VIDEO:
			kind = 3;
			break;
		case LOCATION:
			kind = 4;
			break;
		case FILE:
			kind = 5;
			break;
		default:
			// Every other type falls through here and is split by attributes in this order, so a
			// message flagged as both a voice call and a video call shows as a voice call.
			if (message.getBooleanAttribute("is_voice_call", false)) {
				kind = 6;
			} else if (message.getBooleanAttribute("is_video_call", false)) {
				kind = 7;
			} else if (message.getIntAttribute("mdtMessageBodyType", -1) == MDTMessageBodyType.CASEMESSAGE.getValue()) {
				kind = 8;
			} else {
				kind = 0;
			}
			break;
		}
		// The pair index picks sent or received: a received voice message gives 2 * 2 + 1 = 5,
		// row_received_voice, and any direction other than SEND takes the received layout.
		return kind * 2 + (message.direct == EMMessage.Direct.SEND ? 0 : 1);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EMMessage message = getMessage(position);
		if (convertView == null) {
			// A row is inflated only when none can be reused; the settings below overwrite
			// whatever a recycled row still shows from its former message.
			convertView = LayoutInflater.from(activity).inflate(LAYOUTS[getItemViewType(position)], parent, false);
		}
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		// A time stamp shows for the first row and whenever the gap to the previous message
		// exceeds TIME_GAP, 60 seconds: messages at 0 s and 45 s share one stamp, while one at 120
		// s gets its own.
		if (position == 0 || message.getMsgTime() - getMessage(position - 1).getMsgTime() > TIME_GAP) {
			timestamp.setText(MessageTimeFormatter.formatMessageTime(new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			timestamp.setVisibility(View.GONE);
		}

		ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
		if (message.direct == EMMessage.Direct.RECEIVE) {
			AvatarLoader.loadAvatar(activity, message.getFrom(), avatar);
			// The long-press is attached only when chatType is 1, and it always offers chatId, the
			// adapter's peer, rather than the message's sender.
			if (chatType == 1) {
				// 长按对方头像：移入黑名单
				avatar.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						activity.confirmBlacklist(chatId);
						return true;
					}
				});
			}
		} else {
			// Sent rows show their sending state instead of an avatar, and this call may also send
			// the message.
			showStatus(convertView, message);
		}

		View bubble = convertView.findViewById(R.id.bubble);
		// Clearing the click listener first keeps a recycled row from acting on its former
		// message; only voice, location and file rows set a new one.
		bubble.setOnClickListener(null);
		bubble.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// ContextMenu receives the row position and the ordinal of the message type; its
				// result comes back to ChatActivity under REQUEST_CODE_CONTEXT_MENU.
				activity.startActivityForResult(new Intent(activity, ContextMenu.class)
						.putExtra("position", position).putExtra("type", message.getType().ordinal()),
						ChatActivity.REQUEST_CODE_CONTEXT_MENU);
				return true;
			}
		});

		switch (message.getType()) {
		case IMAGE:
			showImage(convertView, message);
			break;
		case VOICE:
			// The voice length is shown as the number followed by a double quote, so 7 shows as
			// 7".
			VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
			((TextView) convertView.findViewById(R.id.tv_length)).setText(voiceBody.getLength() + "\"");
			ImageView voiceIcon = (ImageView) convertView.findViewById(R.id.iv_voice);
			bubble.setOnClickListener(new VoicePlayClickListener(message, voiceIcon, activity));
			break;
		case VIDEO:
			VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
			((TextView) convertView.findViewById(R.id.chatting_length_iv)).setText(
					com.easemob.util.DateUtils.toTime(videoBody.getLength() * 1000));
			((TextView) convertView.findViewById(R.id.chatting_size_iv)).setText(
					TextFormater.getDataSize(videoBody.getVideoFileLength()));
			// The local thumbnail path and its URL go to LoadVideoImageTask together with the
			// target view, the activity, the message and this adapter.
			new LoadVideoImageTask().execute(videoBody.getLocalThumb(), videoBody.getThumbnailUrl(),
					convertView.findViewById(R.id.chatting_content_iv), activity, message, this);
			break;
		case LOCATION:
			final LocationMessageBody locationBody = (LocationMessageBody) message.getBody();
			((TextView) convertView.findViewById(R.id.tv_location)).setText(locationBody.getAddress());
			bubble.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, BaiduMapActivity.class)
							.putExtra("latitude", locationBody.getLatitude())
							.putExtra("longitude", locationBody.getLongitude())
							.putExtra("address", locationBody.getAddress()));
				}
			});
			break;
		case FILE:
			final NormalFileMessageBody fileBody = (NormalFileMessageBody) message.getBody();
			((TextView) convertView.findViewById(R.id.tv_file_name)).setText(fileBody.getFileName());
			((TextView) convertView.findViewById(R.id.tv_file_size)).setText(
					TextFormater.getDataSize(fileBody.getFileSize()));
			// File rows drop the long-press set above, so the context menu never opens for them.
			bubble.setOnLongClickListener(null);
			bubble.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 文件在本机就打开，否则先下载
					File file = new File(fileBody.getLocalUrl());
					if (file.exists()) {
						FileUtils.openFile(file, activity);
					} else {
						activity.startActivity(new Intent(activity, ShowNormalFileActivity.class)
								.putExtra("msgbody", fileBody));
					}
				}
			});
			break;
		default:
			TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			// Halving the view type recovers the kind: 16 or 17 gives 8, a case message, whose
			// text comes from the mdtMedicalRecordDescription attribute; every other kind here
			// reads a TextMessageBody.
			int kind = getItemViewType(position) / 2;
			if (kind == 8) {
				content.setText(message.getStringAttribute("mdtMedicalRecordDescription", ""));
			} else {
				content.setText(SmileUtils.getSmiledText(activity, ((TextMessageBody) message.getBody()).getMessage()),
						TextView.BufferType.SPANNABLE);
			}
			break;
		}
		return convertView;
	}

	/** 发出的消息：发送中转圈，失败显示标记；刚加入会话的在这里发出 */
	private void showStatus(View convertView, EMMessage message) {
		View progress = convertView.findViewById(R.id.pb_sending);
		View failed = convertView.findViewById(R.id.msg_status);
		// The spinner and the failure mark both follow the status, so a row recycled from another
		// message has both reset.
		progress.setVisibility(message.status == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
		failed.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
		// A CREATE message is sent here with the spinner forced on; each callback redraws on the
		// UI thread so the row picks up the new status.
		if (message.status == EMMessage.Status.CREATE) {
			progress.setVisibility(View.VISIBLE);
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onSuccess() {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							notifyDataSetChanged();
						}
					});
				}

				@Override
				public void onError(int code, String error) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							notifyDataSetChanged();
						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			});
		}
	}

	/** 图片：先显示缩略图（本机的原图或缩略图），点开看大图 */
	private void showImage(View convertView, EMMessage message) {
		ImageMessageBody body = (ImageMessageBody) message.getBody();
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
		String thumbnailPath;
		String localPath;
		String remotePath = body.getRemoteUrl();
		// Sent images use the local file and a thumbnail path derived from it. Received images
		// derive both paths from the server URLs: the full image from the remote URL and the
		// thumbnail from the thumbnail URL.
		if (message.direct == EMMessage.Direct.SEND) {
			localPath = body.getLocalUrl();
			thumbnailPath = ImagePathUtil.getThumbImageFilePath(localPath);
		} else {
			localPath = ImagePathUtil.getImageFilePath(remotePath);
			thumbnailPath = ImagePathUtil.getThumbImageFilePath(body.getThumbnailUrl());
		}
		// 缩略图在前、原图在后：点开时看原图在不在本机
		new LoadImageTask().execute(thumbnailPath, localPath, remotePath, message.getChatType(), imageView,
				activity, message);
	}
}
