/*
 * Receives scroll events of the chat list, but both callbacks are empty, so scrolling triggers no
 * loading or state change through this class.
 */
package cn.telveno.patient.activity;

import android.widget.AbsListView;

/**
 * Scrolling of the chat list. Older messages come by pulling the list down (LoadMoreListener), so
 * scrolling itself loads nothing.
 */
class ChatScrollListener implements AbsListView.OnScrollListener {
	final ChatActivity activity;

	ChatScrollListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
