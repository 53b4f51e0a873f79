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
class ConversationFilter2 extends Filter {
	/**
	 * This is the adapter's live list, which publishResults clears and refills, so later searches
	 * only narrow the last result.
	 */
	List<EMConversation> conversations = null;
	final ConversationAdapter adapter;

	public ConversationFilter2(ConversationAdapter outerClass, List paramList){
		this.adapter = outerClass;
		this.conversations = paramList;
	}

	@Override
	protected Filter.FilterResults performFiltering(CharSequence paramCharSequence){
		Filter.FilterResults localFilterResults = new Filter.FilterResults();
		if (this.conversations == null)
			this.conversations = new ArrayList();
		// Empty input returns the full saved list, restoring every conversation.
		if ((paramCharSequence == null) || (paramCharSequence.length() == 0)){
			localFilterResults.values = this.adapter.allConversations;
			localFilterResults.count = this.adapter.allConversations.size();
			return localFilterResults;
		}
		String filterStr = paramCharSequence.toString();
		int j = conversations.size();
		ArrayList names = new ArrayList();
		String userName;
		for (int i = 0; i < j; ++i){
			EMConversation conversation = conversations.get(i);
			EMGroup group;
			userName = conversation.getUserName();
			// Group chats are matched by group name; others by easemob user name.
			group = EMGroupManager.getInstance().getGroup(userName);
			if (group != null)
				userName = group.getGroupName();
			if (userName.startsWith(filterStr)){
				names.add(conversation);
				continue;
			}
			String[] names2 = userName.split(" ");
			for (String k : names2){
				if (k.startsWith(filterStr)){
					names.add(conversation);
					break;
				}
			}
		}

		localFilterResults.values = names;
		localFilterResults.count = names.size();
		return localFilterResults;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence paramCharSequence, Filter.FilterResults paramFilterResults){
		// Clearing conversations also empties the list the filter searches, since they are the
		// same object.
		this.adapter.conversations.clear();
		this.adapter.conversations.addAll((List) paramFilterResults.values);
		// filterActive is set only for non-empty results, so a search with no matches leaves it
		// unchanged.
		if (paramFilterResults.count > 0){
			this.adapter.filterActive = true;
			this.adapter.notifyDataSetChanged();
			return;
		}
		this.adapter.notifyDataSetInvalidated();
	}
}
