package cn.telveno.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one row_chat_history item, stored as the row's tag.
 */
class ConversationViewHolder{
	TextView nameView;
	TextView unreadView;
	TextView lastMessageView;
	TextView timeView;
	ImageView avatarView;
	View sendFailedView;
	RelativeLayout background;
}
