/*
 * Narrows a ConversationAdapter's conversation list by typed text in the two steps of
 * android.widget.Filter. performFiltering builds the matching list off the UI thread, then
 * publishResults writes it into the adapter's list and notifies the view. The filter and the
 * adapter share one list object, so the results published by one search become the input of the
 * next. An empty search falls back to the adapter's allConversations instead.
 */
package cn.telveno.patient.adapter;

import android.widget.Filter;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches conversations whose name, or any space-separated word of it, starts with the typed text;
 * the match is case-sensitive.
 */
class ConversationAdapterFilter extends Filter {
	/**
	 * This is the adapter's live list, which publishResults clears and refills, so later searches
	 * only narrow the last result.
	 */
	List<EMConversation> conversations = null;
	final ConversationAdapter adapter;

	public ConversationAdapterFilter(ConversationAdapter adapter, List conversations){
		this.adapter = adapter;
		this.conversations = conversations;
	}

	@Override
	protected Filter.FilterResults performFiltering(CharSequence prefix){
		Filter.FilterResults results = new Filter.FilterResults();
		// A null list is replaced with an empty one, so the loop below simply finds no matches.
		if (this.conversations == null)
			this.conversations = new ArrayList();
		// Empty input returns the full saved list, restoring every conversation.
		if ((prefix == null) || (prefix.length() == 0)){
			results.values = this.adapter.allConversations;
			results.count = this.adapter.allConversations.size();
			return results;
		}
		String prefixString = prefix.toString();
		int count = conversations.size();
		ArrayList matches = new ArrayList();
		String userName;
		for (int i = 0; i < count; ++i){
			EMConversation conversation = conversations.get(i);
			EMGroup group;
			userName = conversation.getUserName();
			// Group chats are matched by group name; others by easemob user name.
			group = EMGroupManager.getInstance().getGroup(userName);
			if (group != null)
				userName = group.getGroupName();
			// The whole name is checked first, and continue keeps a conversation from being added
			// twice when its first word also matches.
			if (userName.startsWith(prefixString)){
				matches.add(conversation);
				continue;
			}
			// For a name such as "Heart Team" and the text "Te", the whole name fails but the word
			// "Team" matches, so the conversation is kept.
			String[] words = userName.split(" ");
			for (String word : words){
				if (word.startsWith(prefixString)){
					matches.add(conversation);
					break;
				}
			}
		}

		results.values = matches;
		results.count = matches.size();
		return results;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence constraint, Filter.FilterResults results){
		// Clearing conversations also empties the list the filter searches, since they are the
		// same object.
		this.adapter.conversations.clear();
		this.adapter.conversations.addAll((List) results.values);
		// filterActive is set only for non-empty results, so a search with no matches leaves it
		// unchanged.
		if (results.count > 0){
			this.adapter.filterActive = true;
			this.adapter.notifyDataSetChanged();
			return;
		}
		this.adapter.notifyDataSetInvalidated();
	}
}
