/*
 * Filters a ConversationListAdapter's conversations by a typed prefix. A conversation matches when
 * its display name, or any space-separated word of that name, starts with the prefix.
 * performFiltering builds a new result list, and publishResults copies that list into
 * adapter.conversations before refreshing or invalidating the list. An empty prefix brings back
 * adapter.allConversations.
 */
package cn.telveno.patient.adapter;

import android.widget.Filter;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

class ConversationFilter extends Filter {
    List<EMConversation> conversations = null;
    final ConversationListAdapter adapter;

    /**
     * conversations is the adapter's live list, which publishResults rewrites, so later queries
     * search the last filtered result, not the full set.
     */
    public ConversationFilter(ConversationListAdapter conversationListAdapter, List conversations) {
        adapter = conversationListAdapter;
        this.conversations = conversations;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
       FilterResults results = new FilterResults();
        
        // A null source list becomes an empty list, so a non-empty prefix then yields zero matches
        // instead of throwing.
        if (conversations == null) {
            conversations = new ArrayList<EMConversation>();
        }
        // A null or empty prefix returns the full set from allConversations, so clearing the query
        // undoes earlier narrowing.
        if (prefix == null || prefix.length() == 0) {
            results.values = adapter.allConversations;
            results.count = adapter.allConversations.size();
        } else {
            String prefixString = prefix.toString();
            
            final int count = conversations.size();
            final ArrayList<EMConversation> newValues = new ArrayList<EMConversation>();
            
            for (int i = 0; i < count; i++) {
                final EMConversation value = conversations.get(i);
                String name = value.getUserName();
                
                // 群组会话按群名过滤，其余按用户名过滤
                EMGroup group = EMGroupManager.getInstance().getGroup(name);    
                if(group != null){    
                    name = group.getGroupName();
                }
                
                // First match against the whole ,non-splitted value    
                if (name.startsWith(prefixString)){
                    newValues.add(value);
                }else{
                     // Example: prefix "li" fails on the whole name "wang li" but matches its
                     // second word. Matching uses startsWith and is case sensitive.
                     final String[] words = name.split(" ");
                     final int wordCount = words.length;
                
                     // Start at index 0, in case name starts with space(s)  
                     for (int k = 0; k < 0+wordCount; k++) {
                         if (words[k].startsWith(prefixString)) {
                             newValues.add(value);
                             // break stops a name with several matching words from being added
                             // more than once.
                             break;
                        }
                     }
                } 
                
            }
            results.values = newValues;
            results.count = newValues.size();
        }        
        return results;
    }
    
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        //noinspection unchecked
        adapter.conversations.clear();
        // The cast holds because both branches of performFiltering store a list of EMConversation
        // in results.values.
        adapter.conversations.addAll((List<EMConversation>) results.values);
        // Only a non-empty result sets filtering and refreshes the list. An empty result
        // invalidates the list and leaves the flag as it was.
        if (results.count > 0) {
        	adapter.filtering = true;
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

            
}
