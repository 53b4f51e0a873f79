/*
 * Pages older messages into ChatActivity's list one second after a pull. It acts only when the
 * list is at its top, no load is running and more messages remain. It reads up to 20 messages
 * older than the adapter's first one, using the single-chat query when chatType is 1 and the group
 * query otherwise, redraws and scrolls to the last of the new batch. Otherwise it shows the
 * no-more-messages toast. Every path stops the refresh spinner.
 */
package cn.telveno.patient.activity;

import com.easemob.chat.EMMessage;

import java.util.List;

import cn.telveno.patient.R;
import cn.telveno.patient.utils.AppUtils;

class LoadMoreTask implements Runnable {

    final LoadMoreListener listener;

    LoadMoreTask(LoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.listView.getFirstVisiblePosition() == 0 && !listener.activity.loadingMore && listener.activity.hasMoreMessages) {
            // 获取更多的聊天记录
            List<EMMessage> messages;
            try {
                if (listener.activity.chatType == 1) {
                    messages = listener.activity.conversation.loadMoreMsgFromDB(listener.activity.chatAdapter.getMessage(0).getMsgId(), 20);
                } else {
                    messages = listener.activity.conversation.loadMoreGroupMsgFromDB(listener.activity.chatAdapter.getMessage(0).getMsgId(), 20);
                }
            } catch (Exception e1) {
                listener.activity.refreshLayout.setRefreshing(false);
                return;
            }
            if (messages.size() > 0) {
                // 刷新ListView和SwipeRefreshLayout
                listener.activity.chatAdapter.notifyDataSetChanged();
                listener.activity.chatAdapter.scrollTo(messages.size() - 1);
                // A short page means the store ran out: 7 returned messages ends paging. Exactly
                // 20 keeps hasMoreMessages true, so the next pull may return 0 and end paging
                // then.
                if (messages.size() != 20) {
                    listener.activity.hasMoreMessages = false;
                }
            } else {
                listener.activity.hasMoreMessages = false;
            }
            listener.activity.loadingMore = false;
        } else {
            AppUtils.showToast(listener.activity, listener.activity.getResources().getString(R.string.no_more_msg));
        }
        listener.activity.refreshLayout.setRefreshing(false);
    }
}
