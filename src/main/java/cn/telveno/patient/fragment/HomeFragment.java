/*
 * Shows the chat conversation list. Two fixed header rows, a user guide and a team entry, sit
 * above every SDK conversation that holds at least one message, ordered by
 * HomeConversationComparator. initData fills the shared conversations list and registers the
 * context menu. It then builds both headers, and the second one creates the adapter over that same
 * list. onHiddenChanged and onResume reload the list in place and notify the adapter, while the
 * context menu deletes one conversation from the SDK, the invite store and the adapter.
 */
package cn.telveno.patient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.adapter.ConversationListAdapter;
import cn.telveno.patient.base.BaseFragment;
import cn.telveno.patient.contact.ChatHistoryDao;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.User;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.MyListViewPullDownAndUp;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * 会话列表界面
 * 
 */
public class HomeFragment extends BaseFragment {
	private MyListViewPullDownAndUp listView;
	ConversationListAdapter adapter;
	private LoadingDialog loadingDialog;
	private List<User> users;
	private String flag = "1";
	/**
	 * 会话列表
	 */
	private List<EMConversation> conversations = new ArrayList<EMConversation>();
	ContactDao dbHelper;

	private InputMethodManager inputMethodManager;
	/**
	 * Last value passed to onHiddenChanged; onResume skips its refresh while it is true.
	 */
	private boolean hidden;

	/**
	 * Set true once both headers and the adapter are in place.
	 */
	boolean loaded = false;
	
	
	@Override
	protected View createView(LayoutInflater inflater) {
		View contentView = inflater.inflate(R.layout.fragment_home, null);
		listView = (MyListViewPullDownAndUp) contentView.findViewById(R.id.listview_home);
		loadingDialog = new LoadingDialog(getActivity());
		return contentView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		conversations.addAll(loadConversations());
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		//注册上下文菜单
		registerForContextMenu(listView);
		dbHelper = new ContactDao(context);
		// Must run after createView has set listView, since the headers and the adapter are
		// attached to it.
		addUserGuideHeader();
	}

	/**
	 * 增加使用手册
	 */
	private void addUserGuideHeader() {
		// rootView is reassigned to each header view in turn, so after initData it refers to the
		// team header.
		rootView = LayoutInflater.from(context).inflate(R.layout.item_user, null);
		TextView unreadLabel = (TextView) rootView.findViewById(R.id.unread_msg_number);// 消息未读数
		ImageView avatar = (ImageView) rootView.findViewById(R.id.avatar);// 头像
		TextView textTitle = (TextView) rootView.findViewById(R.id.textTitle);// 标题
		TextView message = (TextView) rootView.findViewById(R.id.message);// 消息内容
		TextView time = (TextView) rootView.findViewById(R.id.time);// 消息时间
		rootView.findViewById(R.id.msg_state);
		avatar.setImageResource(R.drawable.user_guide);
		textTitle.setText("使用手册");
		message.setText("欢迎您加入青禾");
		// Headers are added before addTeamHeader calls setAdapter; on older Android versions
		// ListView throws if a header is added after an adapter is set.
		listView.addHeaderView(rootView);
		
		//添加团队
		addTeamHeader();
	}
	
	/**
	 * 增加团队
	 */
	private void addTeamHeader() {

		rootView = LayoutInflater.from(context).inflate(R.layout.item_user, null);
		TextView unreadLabel = (TextView) rootView.findViewById(R.id.unread_msg_number);// 消息未读数
		ImageView avatar = (ImageView) rootView.findViewById(R.id.avatar);// 头像
		TextView textTitle = (TextView) rootView.findViewById(R.id.textTitle);// 名字
		TextView message = (TextView) rootView.findViewById(R.id.message);// 消息内容
		TextView time = (TextView) rootView.findViewById(R.id.time);// 消息时间
		rootView.findViewById(R.id.msg_state);
		avatar.setImageResource(R.drawable.colo_logo_40);
		textTitle.setText("青禾团队");
		message.setText("您好，欢迎您加入青禾，您有任何问题可向我们的客服人员咨询");
		listView.addHeaderView(rootView);
		loaded = true;
		// The adapter wraps the conversations field itself, so refreshConversations can clear and
		// refill that list and then only call notifyDataSetChanged.
		adapter = new ConversationListAdapter(context, 1, conversations);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 获取所有会话
	 */
	private List<EMConversation> loadConversations() {
		// 获取所有会话，包括陌生人
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		// 过滤掉messages size为0的conversation
		/**
		 * 保证Conversation在Sort过程中最后一条消息的时间不变 
		 */
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		// Locks the SDK's Hashtable while iterating its values; conversations with no messages are
		// skipped because they have no last message to sort by.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				if (conversation.getAllMessages().size() != 0) {
					sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
				}
			}
		}
		// A sort failure is only logged, and the list is then returned in the Hashtable's
		// iteration order.
		try {
			sortConversations(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Unwraps the pairs into plain conversations, keeping the sorted order.
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}

	/**
	 * 根据最后一条消息的时间排序
	 * 
	 * @param sortList
	 */
	private void sortConversations(List<Pair<Long, EMConversation>> sortList) {
		Collections.sort(sortList, new HomeConversationComparator(this));
	}

	/**
	 * 刷新页面
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Recorded so that onResume does not refresh while the fragment is hidden.
		this.hidden = hidden;
		if (!hidden) {
			refreshConversations();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skips the reload while the host activity reports a conflict; the cast requires the host
		// to be HomeActivity.
		if (!hidden && !((HomeActivity) getActivity()).isConflictShown) {
			refreshConversations();
		}
	}

	public void refreshConversations() {
		conversations.clear();
		conversations.addAll(loadConversations());
		// adapter is null until addTeamHeader has run, so a refresh before then only rebuilds the
		// list.
		if(adapter!=null)adapter.notifyDataSetChanged();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only one flag is saved: isConflict takes precedence when both states are shown.
		if (((HomeActivity) getActivity()).isConflictShown) {
			outState.putBoolean("isConflict", true);
		} else if (((HomeActivity) getActivity()).isUserRemovedShown()) {
			outState.putBoolean("account_removed", true);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The first three list positions are not conversations and get no delete menu; position 3
		// maps to adapter item 0, position 5 to item 2.
		if (((AdapterView.AdapterContextMenuInfo) menuInfo).position > 2) {
			getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean deleteMessage = false;
		boolean deleteConversation = false;
		// delete_conversation passes deleteMessage true to the SDK call below, and
		// delete_conversation_with_image passes false; both mark the event as handled.
		if (item.getItemId() == R.id.delete_conversation) {
			deleteMessage = true;
			deleteConversation = true;
		} else if (item.getItemId() == R.id.delete_conversation_with_image) {
			deleteMessage = false;
			deleteConversation = true;
		}
		// 减去列表头部所占的位置
		EMConversation tobeDeleteCons = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position-3);
		// 删除此会话
		EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), deleteMessage);
		// Also clears this user's invite messages from the local chat history store.
		new ChatHistoryDao(getActivity()).deleteInviteMessage(tobeDeleteCons.getUserName());// 删除这个用户的邀请消息
		adapter.remove(tobeDeleteCons);
		adapter.notifyDataSetChanged();

		// 更新消息未读数
		((HomeActivity) getActivity()).checkUnread();

		// Returns true once a delete item was handled; otherwise the event goes to the superclass.
		return deleteConversation ? true : super.onContextItemSelected(item);
	}
	
	
	/**
	 * Built with a reference to this fragment while the fragment is constructed, before createView
	 * runs.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new HomeItemClickListener(this);
	
}
