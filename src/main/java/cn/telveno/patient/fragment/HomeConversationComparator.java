/*
 * Orders home-screen conversations, each a Pair of a timestamp and an EMConversation, by timestamp
 * from newest to oldest. Only the Long in first is read; the fragment reference plays no part.
 */
package cn.telveno.patient.fragment;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

class HomeConversationComparator implements Comparator {
    final HomeFragment fragment;

    HomeConversationComparator(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object left, Object right) {
        return compareConversations((Pair) left, (Pair) right);
    }

    // Newest conversation first
    public int compareConversations(Pair<Long, EMConversation> left, Pair<Long, EMConversation> right) {
        // Long values are compared, so equal times give 0; for example times 100 and 300 give 1,
        // placing 300 before 100.
        return left.first.longValue() == right.first.longValue() ? 0
                : right.first.longValue() > left.first.longValue() ? 1 : -1;
    }
}
