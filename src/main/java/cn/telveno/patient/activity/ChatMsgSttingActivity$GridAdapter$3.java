package cn.telveno.patient.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.telveno.patient.R;
import cn.telveno.patient.entity.GroupMember;

import com.easemob.util.EMLog;
import com.easemob.util.NetUtils;

class ChatMsgSttingActivity$GridAdapter$3 implements View.OnClickListener {

	ChatMsgSttingActivity$GridAdapter$3( final MemberGridAdapter adapter, final GroupMember member, final String message, final String userName ) {
		this.adapter = adapter;
		this.member = member;
		this.message = message;
		this.userName = userName;
	}

	@Override
	public void onClick( final View v ) {
		// Taps do nothing outside edit mode.
		if ( adapter.deleteMode ) {
			// The owner cannot be removed; the tap only shows a message.
			if ( TextUtils.equals( member.easonobid, adapter.activity.group.owner ) ) {
				adapter.activity.startActivity( new Intent( adapter.activity, AlertDialog.class ).putExtra( "msg", message ) );
			} else if ( !NetUtils.hasNetwork( adapter.activity.getApplicationContext() ) ) {
				Toast.makeText( adapter.activity.getApplicationContext(), adapter.activity.getString( R.string.network_unavailable ), 0 ).show();
			} else {
				EMLog.d( "group", "remove user from group:" + userName );
				showConfirmDialog( member.easonobid, member.groupid );
			}
		}
	}

	/**
	 * Confirm dialog for deleting a member. It passes easeonobid and id back, under request 10 and
	 * with the "delgroup" flag set.
	 */
	protected void showConfirmDialog( final String easeonobid, final String groupid ) {

		adapter.activity.startActivityForResult( new Intent( adapter.activity, AlertDialog.class ).putExtra( "activityName", "ChatMsgSttingActivity" ).putExtra( "titleIsCancel", true ).putExtra( "msg", "确认删除群组成员" ).putExtra( "cancel", true ).putExtra( "easeonobid", easeonobid ).putExtra( "id", groupid ).putExtra( "delgroup", true ),
				10 );
	}

	final MemberGridAdapter adapter;
	final GroupMember member;
	final String message;
	final String userName;

}
