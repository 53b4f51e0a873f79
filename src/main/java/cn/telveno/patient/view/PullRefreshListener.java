/*
 * Callbacks from MyListViewPullDownAndUp: refresh after a pull-down, next page at the end.
 */
package cn.telveno.patient.view;

/**
 * What a MyListViewPullDownAndUp tells its screen: the list was pulled down past its header
 * (refresh) or scrolled to its end (load the next page).
 */
public interface PullRefreshListener {

	void onRefresh();

	void onLoadMore();
}
