/*
 * Runs one conversation screen on the Easemob chat SDK. onCreate reads the chat type and id from
 * the intent. A group chat also registers a GroupRemoveHandler, and a chat room is joined through
 * JoinRoomCallback; the other types go straight to loadMessages and then initChatView, in that
 * order. Every send path builds an EMMessage and ends in sendMessage, which adds it to the
 * conversation and redraws the list. Pickers, the context menu and the group settings all return
 * through onActivityResult, told apart by request code. Helper listeners receive this activity and
 * work on its package-visible fields, so those fields are shared state.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.ChatAdapter;
import cn.telveno.patient.adapter.ExpressionAdapter;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.CaseListBean;
import cn.telveno.patient.entity.MDTMessageBodyType;
import cn.telveno.patient.inteface.VoicePlayClickListener;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.ChatUtils;
import cn.telveno.patient.utils.UriUtils;
import cn.telveno.patient.view.ExpandGridView;
import cn.telveno.patient.view.SwipeRefreshLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面：单聊（userId、userName，chatType 缺省为 1）、群聊（chatType 2）或聊天室（chatType 3，先加入），
 * 后两者的 id 在 groupId 里。消息：文字和表情、语音、图片、视频、位置、文件、病历，以及语音和视频通话。
 */
public class ChatActivity extends Activity {

	/**
	 * The context menu answers this request with RESULT_CODE_COPY or RESULT_CODE_DELETE and puts
	 * the list position in "position".
	 */
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;
	/**
	 * Request codes must stay distinct, because onActivityResult picks its branch from them; the
	 * map, picture, video and file codes also need RESULT_OK and data.
	 */
	static final int REQUEST_CODE_MAP = 4;
	static final int REQUEST_CODE_LOCAL = 19;
	static final int REQUEST_CODE_SELECT_VIDEO = 23;
	static final int REQUEST_CODE_SELECT_FILE = 24;
	static final int REQUEST_CODE_CASE = 25;
	static final int REQUEST_CODE_GROUP_SETTING = 26;
	/** ContextMenu 的结果：复制、删除 */
	static final int RESULT_CODE_COPY = 1;
	static final int RESULT_CODE_DELETE = 2;
	/** ChatMsgSttingActivity：已退出群聊 */
	static final int RESULT_CODE_QUIT_GROUP = 90;
	/** CaseListActivity 选中病历时的结果码 */
	static final int RESULT_CODE_CASE = 600;
	/** 文件不超过 10M */
	static final long MAX_FILE_SIZE = 10 * 1024 * 1024;

	/** 对方的用户名，或群组、聊天室的 id */
	String chatId;
	/**
	 * 1 is a one-to-one chat, 2 a group and 3 a chat room; the value picks the intent extra for
	 * chatId, the conversation type and the message chat type.
	 */
	int chatType;
	/** 对方的名字（单聊） */
	String nickname;
	/**
	 * Null until loadMessages runs; sendMessage and the delete branch dereference it.
	 */
	EMConversation conversation;
	EMChatRoom chatRoom;
	/**
	 * Null until initChatView runs; onCreate skips that call for a chat room, so the first
	 * onResume there sees null.
	 */
	ChatAdapter chatAdapter;
	public ListView listView;
	SwipeRefreshLayout refreshLayout;
	boolean loadingMore;
	boolean hasMoreMessages = true;

	EditText inputEdit;
	/** 输入框所在的区域 */
	View inputLayout;
	Button sendButton;
	/** “+”：附件面板的开关 */
	Button voiceButton;
	/** 切到语音输入 */
	View voiceModeButton;
	/** 切回键盘输入（语音输入时显示） */
	Button extensionLayout;
	/** 按住说话 */
	View speakButton;
	/** 底部面板（表情或附件） */
	View emojiLayout;
	/** 打开表情面板 */
	ImageView inputBar;
	/** 关闭表情面板（表情面板打开时显示） */
	ImageView extraButton;
	/** 表情面板 */
	View moreLayout;
	/** 附件面板 */
	View emojiTabLayout;

	/** 录音提示 */
	View recordingLayout;
	/** 录音提示里的文字 */
	TextView recordButton;
	/** 录音时的话筒音量图 */
	ImageView smileImage;
	/**
	 * Fourteen microphone level frames, indexes 0 to 13, in the order record_animate_01 to
	 * record_animate_14.
	 */
	Drawable[] frames;
	/**
	 * A dim-screen lock; onPause releases it if it is still held.
	 */
	PowerManager.WakeLock wakeLock;
	/**
	 * The recorder reports to a ChatHandler that holds this activity.
	 */
	VoiceRecorder voiceRecorder;
	/** 群聊：自己被移出群时关闭聊天 */
	private GroupRemoveHandler groupListener;
	/** 聊天室：监听聊天室的变化 */
	private ChatRoomChangeListener roomListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		initView();
		// A missing extra means a one-to-one chat.
		chatType = getIntent().getIntExtra("chatType", 1);
		TextView title = (TextView) findViewById(R.id.chat_title);
		if (chatType == 1) {
			chatId = getIntent().getStringExtra("userId");
			nickname = getIntent().getStringExtra("userName");
			title.setText(nickname);
		} else {
			chatId = getIntent().getStringExtra("groupId");
			if (chatType == 2) {
				showGroupName();
				findViewById(R.id.btn_group_setting).setVisibility(View.VISIBLE);
				groupListener = new GroupRemoveHandler(this);
				EMGroupManager.getInstance().addGroupChangeListener(groupListener);
			}
		}
		// Only a chat room joins before loading; its listener is added first, and the progress
		// dialog is handed to JoinRoomCallback.
		if (chatType == 3) {
			// 先加入聊天室，成功后再显示消息
			ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.To_join_the_chat));
			listenToChatRoom();
			EMChatManager.getInstance().joinChatRoom(chatId, new JoinRoomCallback(this, dialog));
		} else {
			// The conversation must exist before initChatView builds the adapter over it.
			loadMessages();
			initChatView();
		}
	}

	private void showGroupName() {
		// A group name that is null or empty shows the raw group id instead.
		String groupName = new ContactDao(this).getGroupName(chatId);
		((TextView) findViewById(R.id.chat_title)).setText(TextUtils.isEmpty(groupName) ? chatId : groupName);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.list);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
		// Pulling down on the list goes to LoadMoreListener.
		refreshLayout.setOnRefreshListener(new LoadMoreListener(this));
		inputEdit = (EditText) findViewById(R.id.et_sendmessage);
		inputLayout = findViewById(R.id.edittext_layout);
		sendButton = (Button) findViewById(R.id.btn_send);
		voiceButton = (Button) findViewById(R.id.btn_more);
		voiceModeButton = findViewById(R.id.btn_set_mode_voice);
		extensionLayout = (Button) findViewById(R.id.btn_set_mode_keyboard);
		speakButton = findViewById(R.id.btn_press_to_speak);
		emojiLayout = findViewById(R.id.more);
		inputBar = (ImageView) findViewById(R.id.iv_emoticons_normal);
		extraButton = (ImageView) findViewById(R.id.iv_emoticons_checked);
		moreLayout = findViewById(R.id.ll_face_container);
		emojiTabLayout = findViewById(R.id.ll_btn_container);
		recordingLayout = findViewById(R.id.recording_container);
		recordButton = (TextView) findViewById(R.id.recording_hint);
		smileImage = (ImageView) findViewById(R.id.mic_image);

		// The watcher and the focus listener switch the buttons and panels held in the fields
		// above.
		inputEdit.addTextChangedListener(new InputTextWatcher(this));
		inputEdit.setOnFocusChangeListener(new InputFocusListener(this));

		frames = new Drawable[] { getResources().getDrawable(R.drawable.record_animate_01),
				getResources().getDrawable(R.drawable.record_animate_02),
				getResources().getDrawable(R.drawable.record_animate_03),
				getResources().getDrawable(R.drawable.record_animate_04),
				getResources().getDrawable(R.drawable.record_animate_05),
				getResources().getDrawable(R.drawable.record_animate_06),
				getResources().getDrawable(R.drawable.record_animate_07),
				getResources().getDrawable(R.drawable.record_animate_08),
				getResources().getDrawable(R.drawable.record_animate_09),
				getResources().getDrawable(R.drawable.record_animate_10),
				getResources().getDrawable(R.drawable.record_animate_11),
				getResources().getDrawable(R.drawable.record_animate_12),
				getResources().getDrawable(R.drawable.record_animate_13),
				getResources().getDrawable(R.drawable.record_animate_14) };
		voiceRecorder = new VoiceRecorder(new ChatHandler(this));
		// The lock is only created here, not acquired; the tag just names it.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "chat:record");
		speakButton.setOnTouchListener(new VoiceRecordTouchListener(this));

		// 表情：ee_1 到 ee_35，最后一个是删除键
		List<String> expressions = new ArrayList<String>();
		// Builds 35 names, ee_1 to ee_35, plus the delete key, 36 grid items;
		// SmileItemClickListener gets the same adapter to read the clicked item.
		for (int i = 1; i <= 35; i++) {
			expressions.add("ee_" + i);
		}
		expressions.add("delete_expression");
		ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, expressions);
		ExpandGridView expressionGrid = (ExpandGridView) findViewById(R.id.expression_grid);
		expressionGrid.setAdapter(expressionAdapter);
		expressionGrid.setOnItemClickListener(new SmileItemClickListener(this, expressionAdapter));
	}

	/**
	 * 取得会话，未读置为0；内存里的消息不足20条而数据库里还有时，再加载20条
	 */
	protected void loadMessages() {
		// Starts as Chat for chatType 1; the values 2 and 3 switch it.
		EMConversation.EMConversationType type = EMConversation.EMConversationType.Chat;
		if (chatType == 2) {
			type = EMConversation.EMConversationType.GroupChat;
		} else if (chatType == 3) {
			type = EMConversation.EMConversationType.ChatRoom;
		}
		conversation = EMChatManager.getInstance().getConversationByType(chatId, type);
		// The unread count is cleared on every open, before any message is drawn.
		conversation.markAllMessagesAsRead();
		List<EMMessage> msgs = conversation.getAllMessages();
		// With 5 messages in memory and 100 stored, 20 older than the first one are loaded; 25 in
		// memory loads nothing, and so do 5 when only 5 are stored.
		if (msgs.size() < conversation.getAllMsgCount() && msgs.size() < 20) {
			// With nothing in memory the start id is null.
			String msgId = msgs.size() > 0 ? msgs.get(0).getMsgId() : null;
			// Groups and chat rooms both use the group loader.
			if (chatType == 1) {
				conversation.loadMoreMsgFromDB(msgId, 20);
			} else {
				conversation.loadMoreGroupMsgFromDB(msgId, 20);
			}
		}
	}

	/**
	 * 把会话的消息显示在列表里
	 */
	protected void initChatView() {
		chatAdapter = new ChatAdapter(this, conversation, chatType, chatId);
		listView.setAdapter(chatAdapter);
		// Scrolling goes to ChatScrollListener and touches on the list go to InputTouchListener,
		// both given this activity.
		listView.setOnScrollListener(new ChatScrollListener(this));
		chatAdapter.refresh();
		listView.setOnTouchListener(new InputTouchListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 通话记录等在别的界面加入的消息
		if (chatAdapter != null) {
			chatAdapter.refresh();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		// The voice message held in VoicePlayClickListener's static fields is stopped, so playback
		// does not go on after the screen is left.
		if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each listener exists only for its chat type, hence the null checks; removing them stops
		// callbacks to a destroyed screen.
		if (groupListener != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
		}
		if (roomListener != null) {
			EMChatManager.getInstance().removeChatRoomChangeListener(roomListener);
		}
	}

	/** 聊天室的变化：每个页面只注册一个监听，销毁时移除 */
	void listenToChatRoom() {
		// The null check keeps a second call from adding a second listener.
		if (roomListener == null) {
			roomListener = new ChatRoomChangeListener(this);
			EMChatManager.getInstance().addChatRoomChangeListener(roomListener);
		}
	}

	void hideSoftInput() {
		// With no focused view there is no window token, so nothing is hidden.
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 设好聊天类型和接收方，加入会话并刷新列表；列表发出新消息 */
	private void sendMessage(EMMessage message) {
		// chatType 1 keeps the type that createSendMessage gave.
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else if (chatType == 3) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		// The receiver is the user name, group id or room id held in chatId.
		message.setReceipt(chatId);
		conversation.addMessage(message);
		// For groups and rooms nickname is never set, so null is passed.
		ChatUtils.saveNickname(this, chatId, nickname);
		chatAdapter.refresh();
		// RESULT_OK tells the screen that opened this chat that something was sent.
		setResult(RESULT_OK);
	}

	protected void sendTextMessage(String content) {
		// Empty text is ignored, but text of only spaces is sent as it is; the box is cleared only
		// after a send.
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(content));
			sendMessage(message);
			inputEdit.setText("");
		}
	}

	protected void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
		// A missing recording file is dropped without any message.
		if (!(new File(filePath).exists())) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
		// length must be a decimal integer string, otherwise Integer.parseInt throws
		// NumberFormatException.
		message.addBody(new VoiceMessageBody(new File(filePath), Integer.parseInt(length)));
		sendMessage(message);
	}

	protected void sendImageMessage(String imagePath) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		message.addBody(new ImageMessageBody(new File(imagePath)));
		sendMessage(message);
	}

	/** 病历：空的文字消息，病历的内容在扩展属性里；发送者就是病历的主人 */
	protected void sendCaseMessage(CaseListBean.Data caseEntity) {
		if (caseEntity == null) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// The body is empty; the case travels in the mdt attributes, marked by mdtMessageBodyType.
		message.addBody(new TextMessageBody(""));
		String openId = AppUtils.getString("openId");
		String userName = AppUtils.getString("userName");
		message.setAttribute("mdtMessageBodyType", MDTMessageBodyType.CASEMESSAGE.getValue());
		message.setAttribute("mdtMedicalRecordDescription", caseEntity.diseaseDescription);
		message.setAttribute("mdtSenderId", openId);
		message.setAttribute("mdtMedicalRecordId", caseEntity.id);
		message.setAttribute("mdtSender", userName);
		message.setAttribute("mdtMedicalRecordOwnerId", openId);
		message.setAttribute("mdtMedicalRecordOwnerName", userName);
		sendMessage(message);
	}

	/** 视频：先存一张缩略图，取不到视频的画面时用视频图标 */
	private void sendVideo(String videoPath, int duration) {
		File videoFile = new File(videoPath);
		if (!videoFile.exists()) {
			return;
		}
		try {
			// The current millis in the name give each video thumbnail its own file.
			File thumb = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_panel_video_icon);
			}
			FileOutputStream out = new FileOutputStream(thumb);
			// The thumbnail is written as JPEG at quality 100, and the stream is closed before the
			// message refers to the path.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
			// duration arrives in milliseconds and is sent in whole seconds by integer division,
			// so 5400 becomes 5.
			message.addBody(new VideoMessageBody(videoFile, thumb.getAbsolutePath(), duration / 1000,
					videoFile.length()));
			sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendLocation(double latitude, double longitude, String address) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
		// LocationMessageBody takes the address first, then latitude and longitude.
		message.addBody(new LocationMessageBody(address, latitude, longitude));
		sendMessage(message);
	}

	private void sendFile(String filePath) {
		// A null path from UriUtils counts as a missing file.
		File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.exists()) {
			Toast.makeText(this, R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
			return;
		}
		// MAX_FILE_SIZE is 10 * 1024 * 1024 = 10485760 bytes; the test is strict, so a file of
		// exactly that size is sent and one byte more is refused.
		if (file.length() > MAX_FILE_SIZE) {
			Toast.makeText(this, R.string.The_file_is_not_greater_than_10_m, Toast.LENGTH_SHORT).show();
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
		message.addBody(new NormalFileMessageBody(file));
		sendMessage(message);
	}

	/** 长按对方头像：确认后把对方移入黑名单 */
	public void confirmBlacklist(final String username) {
		new android.app.AlertDialog.Builder(this).setMessage(R.string.Move_into_the_blacklist_new)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ProgressDialog progressDialog = new ProgressDialog(ChatActivity.this);
						progressDialog.setMessage(getString(R.string.Is_moved_into_blacklist));
						// The blacklist call runs on its own thread and the dialog goes with it,
						// so BlacklistErrorRunnable can dismiss it when the call fails.
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
						new Thread(new BlacklistAddRunnable(ChatActivity.this, username, progressDialog)).start();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The group settings answer is handled whatever the result code: quitting closes the chat,
		// and anything else, cancel included, reloads the name.
		if (requestCode == REQUEST_CODE_GROUP_SETTING) {
			// 退出了群聊就关上聊天；否则群名可能改过
			if (resultCode == RESULT_CODE_QUIT_GROUP) {
				finish();
			} else {
				showGroupName();
			}
		} else if (requestCode == REQUEST_CODE_CONTEXT_MENU && data != null) {
			// The menu returns the row position, and the adapter maps it back to the message.
			EMMessage message = chatAdapter.getMessage(data.getIntExtra("position", -1));
			if (resultCode == RESULT_CODE_COPY) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Copy casts the body to TextMessageBody, so it applies to text messages.
				clipboard.setPrimaryClip(ClipData.newPlainText(null,
						((TextMessageBody) message.getBody()).getMessage()));
			} else if (resultCode == RESULT_CODE_DELETE) {
				// The message is removed from the conversation by its id, then the list is
				// redrawn.
				conversation.removeMessage(message.getMsgId());
				chatAdapter.refresh();
			}
		} else if (requestCode == REQUEST_CODE_CASE && resultCode == RESULT_CODE_CASE) {
			// The chosen case arrives under "case"; sendCaseMessage ignores a null case.
			sendCaseMessage((CaseListBean.Data) data.getSerializableExtra("case"));
		} else if (resultCode == RESULT_OK && data != null) {
			// Any picker result closes the bottom panel before the message goes out.
			emojiLayout.setVisibility(View.GONE);
			if (requestCode == REQUEST_CODE_LOCAL && data.getData() != null) {
				String path = UriUtils.getPath(this, data.getData());
				// A gallery item that cannot be turned into an existing file path is reported, not
				// sent.
				if (path == null || !new File(path).exists()) {
					Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT).show();
				} else {
					sendImageMessage(path);
				}
			} else if (requestCode == REQUEST_CODE_SELECT_VIDEO) {
				// The path and the length in milliseconds arrive as "path" and "dur"; dur is 0
				// when absent.
				sendVideo(data.getStringExtra("path"), data.getIntExtra("dur", 0));
			} else if (requestCode == REQUEST_CODE_SELECT_FILE && data.getData() != null) {
				sendFile(UriUtils.getPath(this, data.getData()));
			} else if (requestCode == REQUEST_CODE_MAP) {
				String address = data.getStringExtra("address");
				// Without an address no location is sent; the coordinates default to 0.
				if (TextUtils.isEmpty(address)) {
					Toast.makeText(this, R.string.unable_to_get_loaction, Toast.LENGTH_SHORT).show();
				} else {
					sendLocation(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0), address);
				}
			}
		}
	}

	public void back(View view) {
		finish();
	}

	/** 群聊设置 */
	public void groupSetting(View view) {
		startActivityForResult(new Intent(this, ChatMsgSttingActivity.class).putExtra("groupId", chatId),
				REQUEST_CODE_GROUP_SETTING);
	}

	public void send(View view) {
		sendTextMessage(inputEdit.getText().toString());
	}

	public void setModeVoice(View view) {
		// Voice mode hides the keyboard, the text box and the panel, and shows the hold-to-speak
		// button.
		hideSoftInput();
		inputLayout.setVisibility(View.GONE);
		emojiLayout.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.GONE);
		extensionLayout.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		voiceButton.setVisibility(View.VISIBLE);
		speakButton.setVisibility(View.VISIBLE);
	}

	public void setModeKeyboard(View view) {
		inputLayout.setVisibility(View.VISIBLE);
		extensionLayout.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.VISIBLE);
		speakButton.setVisibility(View.GONE);
		inputEdit.requestFocus();
		// Back in keyboard mode, the send button shows only when text is waiting; otherwise
		// btn_more takes its place.
		boolean empty = TextUtils.isEmpty(inputEdit.getText());
		voiceButton.setVisibility(empty ? View.VISIBLE : View.GONE);
		sendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	/** “+”：打开或关上附件面板 */
	public void more(View view) {
		// Opens the attachments when the panel is closed or showing the emoji; only a panel
		// already on the attachments closes, so a tap while the emoji show switches to the
		// attachments.
		if (emojiLayout.getVisibility() == View.GONE || moreLayout.getVisibility() == View.VISIBLE) {
			hideSoftInput();
			emojiLayout.setVisibility(View.VISIBLE);
			emojiTabLayout.setVisibility(View.VISIBLE);
			moreLayout.setVisibility(View.GONE);
			inputBar.setVisibility(View.VISIBLE);
			extraButton.setVisibility(View.INVISIBLE);
		} else {
			emojiLayout.setVisibility(View.GONE);
		}
	}

	public void showEmoji(View view) {
		hideSoftInput();
		emojiLayout.setVisibility(View.VISIBLE);
		inputBar.setVisibility(View.INVISIBLE);
		extraButton.setVisibility(View.VISIBLE);
		emojiTabLayout.setVisibility(View.GONE);
		moreLayout.setVisibility(View.VISIBLE);
	}

	public void hideEmoji(View view) {
		inputBar.setVisibility(View.VISIBLE);
		extraButton.setVisibility(View.INVISIBLE);
		moreLayout.setVisibility(View.GONE);
		emojiLayout.setVisibility(View.GONE);
	}

	public void selectPicture(View view) {
		// The gallery result is turned into a file path in onActivityResult with UriUtils.
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				REQUEST_CODE_LOCAL);
	}

	public void selectVideo(View view) {
		startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_SELECT_VIDEO);
	}

	public void selectFile(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		// Any MIME type is allowed; CATEGORY_OPENABLE limits the choices to content that can be
		// opened as a stream.
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
	}

	public void selectLocation(View view) {
		startActivityForResult(new Intent(this, BaiduMapActivity.class), REQUEST_CODE_MAP);
	}

	public void selectCase(View view) {
		// With chooseCase true the list is opened for picking, and the choice returns as
		// RESULT_CODE_CASE.
		startActivityForResult(new Intent(this, CaseListActivity.class).putExtra("chooseCase", true),
				REQUEST_CODE_CASE);
	}

	public void voiceCall(View view) {
		// Both calls are outgoing (isComingCall false) to chatId and are started without waiting
		// for a result; the panel is closed afterwards.
		startActivity(new Intent(this, VoiceCallActivity.class).putExtra("username", chatId)
				.putExtra("isComingCall", false));
		emojiLayout.setVisibility(View.GONE);
	}

	public void videoCall(View view) {
		startActivity(new Intent(this, VideoCallActivity.class).putExtra("username", chatId)
				.putExtra("isComingCall", false));
		emojiLayout.setVisibility(View.GONE);
	}
}
