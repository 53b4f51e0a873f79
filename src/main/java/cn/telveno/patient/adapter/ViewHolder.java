/*
 * Caches the views of one friend-request row so FriendAuditAdapter can rebind a recycled row
 * without repeating findViewById calls.
 */
package cn.telveno.patient.adapter;

import android.view.View;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.view.CircularImage;

class ViewHolder {
	CircularImage avatar;
	TextView nameView;
	TextView acceptButton;
	TextView rejectButton;
	TextView statusView;
	final FriendAuditAdapter outerAdapter;

	/**
	 * The view must come from item_friend_audit; an id missing from that layout leaves the
	 * matching field null.
	 */
	public ViewHolder(FriendAuditAdapter adapter, View view) {
		super();
		this.outerAdapter = adapter;
		avatar = (CircularImage) view.findViewById(R.id.audit_avatar);
		nameView = (TextView) view.findViewById(R.id.audit_name);
		acceptButton = (TextView) view.findViewById(R.id.accept_button);
		rejectButton = (TextView) view.findViewById(R.id.reject_button);
		statusView = (TextView) view.findViewById(R.id.status_button);
	}
}
