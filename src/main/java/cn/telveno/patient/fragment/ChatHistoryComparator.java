package cn.telveno.patient.fragment;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

/**
 * Orders (timestamp, conversation) pairs by descending timestamp.
 */
class ChatHistoryComparator implements Comparator {
    final ChatAllHistoryFragment fragment;

    ChatHistoryComparator(ChatAllHistoryFragment paramChatAllHistoryFragment) {
        this.fragment = paramChatAllHistoryFragment;
    }

    @Override
    public int compare(Object paramObject1, Object paramObject2) {
        return compareConversations((Pair) paramObject1, (Pair) paramObject2);
    }

    // Newest conversation first
    public int compareConversations(Pair<Long, EMConversation> paramPair1, Pair<Long, EMConversation> paramPair2) {
        // Explicit comparisons avoid the int overflow that subtracting two longs could cause. For
        // example, times 5 and 9 give 1, so 9 sorts first.
        return paramPair1.first.longValue() == paramPair2.first.longValue() ? 0
                : paramPair2.first.longValue() > paramPair1.first.longValue() ? 1 : -1;
    }
}
