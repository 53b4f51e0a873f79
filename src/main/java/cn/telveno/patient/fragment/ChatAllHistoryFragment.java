/*
 * Lists the chat conversations held by the Easemob EMChatManager, skipping any without messages
 * and sorting the rest with ChatHistoryComparator. One conversations list backs
 * ConversationListAdapter; onActivityCreated fills it first and refreshConversations refills it. A
 * refresh runs when the fragment is shown again and on resume, unless it is hidden or HomeActivity
 * shows a conflict. A long-press context menu deletes a conversation from the SDK and its invite
 * messages from ChatHistoryDao, then asks HomeActivity to recount unread messages.
 */
package cn.telveno.patient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.adapter.ConversationListAdapter;
import cn.telveno.patient.contact.ChatHistoryDao;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * 会话历史界面
 * 
 */
public class ChatAllHistoryFragment extends Fragment implements View.OnClickListener {
    
    public boolean  conflictShown = false;
    
    /**
     * Mirrors the last onHiddenChanged value so onResume skips refreshing while hidden.
     */
    private boolean hidden;
    private boolean accountRemoved = false;

    ConversationListAdapter adapter;
    
    private InputMethodManager inputManager;
    public RelativeLayout emptyLayout;
    public TextView emptyText;
    private ListView listView;
    /**
     * The same list instance is passed to the adapter, so it is refilled in place rather than
     * replaced.
     */
    private List<EMConversation> conversations = new ArrayList<EMConversation>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_history, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After a restore flagged with isConflict, the views, adapter and listeners are never set
        // up; refreshConversations tolerates the null adapter.
        if(savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        emptyLayout = (RelativeLayout) getView().findViewById(R.id.rl_error_item);
        emptyText = (TextView) emptyLayout.findViewById(R.id.empty_text);
        // Filled before the adapter is built, so the first draw already holds the sorted
        // conversations.
        conversations.addAll(loadConversations());
        listView = (ListView)getView().findViewById(R.id.list);
        adapter = new ConversationListAdapter(getActivity(),1,conversations);
        listView.setAdapter(adapter);
        final String st2 = getResources().getString(R.string.Cant_chat_with_yourself);
        listView.setOnItemClickListener(new HistoryItemClickListener(this,st2));
        // Long presses on rows open the menu built in onCreateContextMenu.
        registerForContextMenu(listView);
        listView.setOnTouchListener(new ChatHistoryTouchListener(this));
    }
    
    @Override
    public void onClick(View v) {
    }
    
    /**
     * Hides the keyboard only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN and
     * some view holds focus, because the window token is taken from that focused view.
     */
    void hideSoftKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean deleteMessage = false;
        boolean deleteConversation =false;
        // delete_message removes the conversation together with its messages; delete_conversation
        // passes false to the SDK, so the stored messages stay.
        if(item.getItemId() == R.id.delete_message){
            deleteMessage = true;
            deleteConversation = true;
        }else if(item.getItemId() == R.id.delete_conversation){
            deleteConversation = true;
            deleteMessage = false;
        }
        AdapterView.AdapterContextMenuInfo deleteMessageInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The menu info position indexes the adapter's rows.
        EMConversation tobeDeleteCons = adapter.getItem(deleteMessageInfo.position);
        // 删除此会话
        EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(),deleteMessage);
        ChatHistoryDao chatHistoryDao = new ChatHistoryDao(getActivity());
        // Invite messages stored under the same user name are removed as well.
        chatHistoryDao.deleteInviteMessage(tobeDeleteCons.getUserName());
        
        adapter.remove(tobeDeleteCons);
        adapter.notifyDataSetChanged();
        
        // 更新消息未读数
        ((HomeActivity) getActivity()).checkUnread();
        // True for both menu items above; any other id leaves the result to super.
        return deleteConversation ? true : super.onContextItemSelected(item);
    }
    
    /**
     * 刷新页面
     */
    public void refreshConversations(){
        // Clearing and refilling the same list keeps the adapter's reference valid; the null check
        // covers a view never set up after a conflict restore.
        conversations.clear();
        List<EMConversation> cons = loadConversations();
        conversations.addAll(cons);
        if( adapter != null){
            adapter.notifyDataSetChanged();            
        }
    }
    
    private List<EMConversation> loadConversations(){
        // 获取所有会话
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages size为0的conversation
        List<Pair<Long,EMConversation>> sortList = new ArrayList<Pair<Long,EMConversation>>();
        // Hashtable locks only single calls, so the table itself is locked for the whole walk over
        // its values.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    // Each pair carries the last message's time next to its conversation.
                    sortList.add(new Pair<Long,EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }

        // A failed sort is only logged, and the pairs then keep the table's iteration order.
        try {
            sortConversations(sortList);
        }catch (Exception e) {
            e.printStackTrace();
        }
        
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }
    
    /**
     * 根据最后一条消息的时间排序
     * 
     * @param conversationList
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new ChatHistoryComparator(this));
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Showing the fragment again reloads the list.
        if (!hidden ) {
            refreshConversations();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();

        // isConflictShown is read through a cast to HomeActivity, so this fragment has to sit in
        // that activity.
        if (!hidden && !((HomeActivity)getActivity()).isConflictShown) {
            refreshConversations();
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only one flag is written, and conflict takes precedence; isConflict makes
        // onActivityCreated skip its setup on restore.
        if(((HomeActivity)getActivity()).isConflictShown){
            outState.putBoolean("isConflict", true);
        }else if(((HomeActivity)getActivity()).isUserRemovedShown()){
            outState.putBoolean("account_removed", true);
        }
    }
}
