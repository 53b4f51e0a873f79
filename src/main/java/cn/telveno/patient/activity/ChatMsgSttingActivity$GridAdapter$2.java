package cn.telveno.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

/**
 * "Add member" cell. It opens the contact picker in add mode with the current members and the
 * group, under request 70.
 */
class ChatMsgSttingActivity$GridAdapter$2 implements View.OnClickListener {

	ChatMsgSttingActivity$GridAdapter$2( final MemberGridAdapter adapter ) {
		this.adapter = adapter;
	}

	@Override
	public void onClick( final View v ) {
		// 进入选人页面
		final Intent intent = new Intent( adapter.activity, ContactDoctorGroupAddActivity.class );
		intent.putExtra( "addmember", true );
		// The members list is passed as Serializable, so its concrete type must be serializable.
		intent.putExtra( "selectedmems", ( Serializable ) adapter.activity.members );
		final Bundle b = new Bundle();
		b.putSerializable( "group", adapter.activity.group );
		intent.putExtras( b );
		adapter.activity.startActivityForResult( intent, 70 );
	}

	final MemberGridAdapter adapter;

}
