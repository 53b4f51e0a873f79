/*
 * Keeps the support library's pull-down refresh and adds a pull-up load-more. dispatchTouchEvent
 * watches every gesture for an upward drag and starts a load when canLoad allows. canLoad needs
 * the first AbsListView child, mode BOTH, a listener, no load or refresh running, and the list's
 * last item fully in view.
 */
package cn.telveno.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * The support library's pull-down refresh, plus pull-up load-more: a list scrolled to its end and
 * pulled up asks its OnLoadListener for more, once, until setLoading(false).
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

	/** Which pulls the layout answers. */
	public enum Mode {
		BOTH
	}

	/**
	 * Null until setMode is called. canLoad refuses anything but BOTH.
	 */
	private Mode mode;
	/** Whether a list shorter than the layout may load more. */
	private boolean loadNoFull = true;
	/**
	 * Set when a load starts and cleared only by setLoading(false), so the screen must call that
	 * when its request ends.
	 */
	private boolean loading;
	private OnLoadListener onLoadListener;
	private float downY;
	private final int touchSlop;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setLoadNoFull(boolean loadNoFull) {
		this.loadNoFull = loadNoFull;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		this.onLoadListener = listener;
	}

	public void setOnRefreshListener(final cn.telveno.patient.view.OnRefreshListener listener) {
		// Adapts this package's listener to the support library's interface.
		super.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// The parent handles the release first, then the load check runs.
			boolean handled = super.dispatchTouchEvent(event);
			// An upward drag longer than the slop counts: a down at 800 and an up at 700 is 100
			// pixels.
			if (downY - event.getY() > touchSlop && canLoad()) {
				loading = true;
				onLoadListener.onLoadMore();
			}
			return handled;
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean canLoad() {
		AbsListView list = list();
		if (mode != Mode.BOTH || onLoadListener == null || loading || isRefreshing() || list == null) {
			return false;
		}
		// A missing adapter counts as empty, and an empty list loads only with loadNoFull.
		int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
		if (count == 0) {
			return loadNoFull;
		}
		// The last child is the lowest row on screen.
		View last = list.getChildAt(list.getChildCount() - 1);
		// The last item must be the last visible position, and its bottom must not pass the list's
		// inner bottom edge.
		if (list.getLastVisiblePosition() != count - 1 || last.getBottom() > list.getHeight() - list.getPaddingBottom()) {
			return false;
		}
		// Full means the items overflow the top: the first row is scrolled away or starts above
		// the top padding. A list that is not full loads only with loadNoFull.
		boolean full = list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < list.getPaddingTop();
		return full || loadNoFull;
	}

	private AbsListView list() {
		// Returns the first AbsListView child, or null if there is none.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsListView) {
				return (AbsListView) getChildAt(i);
			}
		}
		return null;
	}
}
