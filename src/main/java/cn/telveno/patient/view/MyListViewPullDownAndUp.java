/*
 * Adds a header row and a footer row around the items and watches touches and scroll state. A
 * downward pull that starts at the top shows the header's first child and calls onRefresh. Coming
 * to rest on the last row shows the footer's first child and calls onLoadMore. stopRefresh and
 * stopLoadMore only hide those children again.
 */
package cn.telveno.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.telveno.patient.R;

/**
 * The app's list view whose first row is the pull-down header, so the rows below it (header rows
 * the screen adds, then its items) start at position 1, and whose last row is the load-more
 * footer. Pulling the list down from its top asks the PullRefreshListener to refresh; scrolling
 * to its end asks it for the next page. The screen calls stopRefresh/stopLoadMore when the
 * request is done.
 */
public class MyListViewPullDownAndUp extends ListView implements AbsListView.OnScrollListener {

	private final View headerText;
	private final View footerText;
	private PullRefreshListener refreshListener;
	/**
	 * -1 means the current gesture did not start with the first row visible.
	 */
	private float downY = -1;

	public MyListViewPullDownAndUp(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = LayoutInflater.from(context).inflate(R.layout.header, this, false);
		View footer = LayoutInflater.from(context).inflate(R.layout.list_footer, this, false);
		// Only the first child of each row is shown or hidden. The rows themselves always stay in
		// the list.
		headerText = ((android.view.ViewGroup) header).getChildAt(0);
		footerText = ((android.view.ViewGroup) footer).getChildAt(0);
		// false makes the header and footer unselectable.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setRefreshListener(PullRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void stopRefresh() {
		headerText.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		footerText.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The start is recorded only when position 0, the header, is visible.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// a pull of a fifth of the list's height from its top refreshes
			if (downY >= 0 && ev.getY() - downY > getHeight() / 5 && refreshListener != null) {
				// On a 1000-pixel list the pull must exceed 200 pixels. getHeight() / 5 is integer
				// division.
				headerText.setVisibility(View.VISIBLE);
				refreshListener.onRefresh();
			}
			// Reset after every release, so the next gesture must start at the top again.
			downY = -1;
			break;
		}
		// The event always goes on to ListView, so the list scrolls normally during the pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer. With one header, 10 items and the footer, the
		// count is 12, and the last visible position must be 11.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& refreshListener != null) {
			footerText.setVisibility(View.VISIBLE);
			refreshListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
