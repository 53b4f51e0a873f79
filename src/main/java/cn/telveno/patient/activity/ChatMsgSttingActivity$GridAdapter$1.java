package cn.telveno.patient.activity;

import android.view.View;

import cn.telveno.patient.utils.LogUtils;

/**
 * Click handler that puts the member grid into edit mode and redraws it, so member cells start
 * reacting to delete taps.
 */
class ChatMsgSttingActivity$GridAdapter$1 implements View.OnClickListener {

	ChatMsgSttingActivity$GridAdapter$1( final MemberGridAdapter adapter, final String message ) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick( final View view ) {
		LogUtils.log( message );
		adapter.deleteMode = true;
		adapter.notifyDataSetChanged();
	}

	final MemberGridAdapter adapter;
	final String message;

}
