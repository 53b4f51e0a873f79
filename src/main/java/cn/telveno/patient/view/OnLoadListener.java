/*
 * Called once for each pull-up that SwipeRefreshLayout accepts for loading more.
 */
package cn.telveno.patient.view;

/**
 * Pull-up load-more of a {@link SwipeRefreshLayout}, asked for at the end of its list.
 */
public interface OnLoadListener {

	void onLoadMore();
}
