package cn.telveno.patient.fragment;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

/**
 * Orders (timestamp, conversation) pairs so the newest comes first.
 */
class HomeConversationComparator implements Comparator {
    final HomeFragment fragment;

    HomeConversationComparator(HomeFragment paramHomeFragment) {
        this.fragment = paramHomeFragment;
    }

    @Override
    public int compare(Object paramObject1, Object paramObject2) {
        return compareConversations((Pair) paramObject1, (Pair) paramObject2);
    }

    // Newest conversation first
    public int compareConversations(Pair<Long, EMConversation> paramPair1, Pair<Long, EMConversation> paramPair2) {
        // Equal times return 0; otherwise the larger timestamp sorts ahead.
        return paramPair1.first.longValue() == paramPair2.first.longValue() ? 0
                : paramPair2.first.longValue() > paramPair1.first.longValue() ? 1 : -1;
    }
}
