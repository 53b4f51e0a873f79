/*
 * SwipeRefreshLayout wraps this inside the support library's own refresh listener.
 */
package cn.telveno.patient.view;

/**
 * Pull-down refresh of a {@link SwipeRefreshLayout}.
 */
public interface OnRefreshListener {

	void onRefresh();
}
