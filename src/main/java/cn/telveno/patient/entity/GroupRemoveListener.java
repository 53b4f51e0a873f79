/*
 * Subclasses get empty bodies for the invitation and application callbacks. Because this class is
 * abstract, they must implement the interface's remaining removal callbacks themselves.
 */
package cn.telveno.patient.entity;

import com.easemob.EMGroupChangeListener;

/**
 * A group change listener that hears only the removals: the user was removed from a group, or
 * the group was dissolved. The other changes are ignored.
 */
public abstract class GroupRemoveListener implements EMGroupChangeListener {

	/**
	 * Each empty override drops its event; overriding it again in a subclass brings that event
	 * back.
	 */
	@Override
	public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
	}

	@Override
	public void onInvitationAccpted(String groupId, String invitee, String reason) {
	}

	@Override
	public void onInvitationDeclined(String groupId, String invitee, String reason) {
	}

	@Override
	public void onApplicationReceived(String groupId, String groupName, String applicant, String reason) {
	}

	@Override
	public void onApplicationAccept(String groupId, String groupName, String accepter) {
	}

	@Override
	public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
	}

}
