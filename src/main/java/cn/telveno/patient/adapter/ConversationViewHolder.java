/*
 * Keeps references to the views of one conversation row. The two-argument constructor finds each
 * view by id in the given row, and the no-argument constructor leaves every field null.
 */
package cn.telveno.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;

class ConversationViewHolder{
	TextView nameView;
	TextView unreadView;
	TextView lastMessageView;
	TextView timeView;
	ImageView avatarView;
	View sendFailedView;
	RelativeLayout background;

	ConversationViewHolder() {
	}

	/** Looks the views up in a row that ConversationAdapter inflated. */
	ConversationViewHolder(ConversationAdapter adapter, View row) {
		nameView = (TextView) row.findViewById(R.id.user_name);
		unreadView = (TextView) row.findViewById(R.id.unread_msg_number);
		lastMessageView = (TextView) row.findViewById(R.id.last_message_user);
		timeView = (TextView) row.findViewById(R.id.last_message_content);
		avatarView = (ImageView) row.findViewById(R.id.avatar);
		sendFailedView = row.findViewById(R.id.msg_state);
		background = (RelativeLayout) row.findViewById(R.id.list_itease_layout);
	}
}
