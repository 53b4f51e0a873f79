/*
 * Orders chat-history entries, each a Pair of a timestamp and an EMConversation, by timestamp from
 * newest to oldest. Only the Long in first is read, so the conversation and the fragment reference
 * play no part in the order.
 */
package cn.telveno.patient.fragment;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

class ChatHistoryComparator implements Comparator {
    final ChatAllHistoryFragment fragment;

    ChatHistoryComparator(ChatAllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object left, Object right) {
        return compareConversations((Pair) left, (Pair) right);
    }

    // Newest conversation first
    public int compareConversations(Pair<Long, EMConversation> left, Pair<Long, EMConversation> right) {
        // Compares the long values rather than the Long objects, so equal times give 0; for
        // example times 500 and 900 give 1, putting 900 first.
        return left.first.longValue() == right.first.longValue() ? 0
                : right.first.longValue() > left.first.longValue() ? 1 : -1;
    }
}
