/*
 * Row of the online doctors' list. initView inflates the row once and keeps its avatar and four
 * text views, and refreshView fills them from the bound MsgInfo each time the row is reused. The
 * text fields are set as they come, and the photo is loaded from data.url through the shared
 * BitmapManager loader.
 */
package cn.telveno.patient.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.entity.FriendInfo;
import cn.telveno.patient.manager.BitmapManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.CircularImage;

/**
 * A doctor of the online doctors' list: photo, name, job title, hospital and department.
 */
public class FriendMsgViewHolder extends BaseHolder<FriendInfo.MsgInfo> {
	private CircularImage avatarImage;
	private TextView nameText;
	private TextView jobTitleText;
	private TextView hospitalText;
	private TextView departmentText;

	public FriendMsgViewHolder(Context context) {
		super(context);
	}

	@Override
	protected View initView() {
		View view = AppUtils.inflate(context, R.layout.item_online_expert_list);
		avatarImage = (CircularImage) view.findViewById(R.id.expert_avatar);
		nameText = (TextView) view.findViewById(R.id.expert_name);
		jobTitleText = (TextView) view.findViewById(R.id.expert_jobtitle);
		hospitalText = (TextView) view.findViewById(R.id.expert_hospital);
		departmentText = (TextView) view.findViewById(R.id.expert_department);
		return view;
	}

	@Override
	protected void refreshView() {
		nameText.setText(data.userName);
		jobTitleText.setText(data.jobTitle);
		hospitalText.setText(data.hospitalName);
		departmentText.setText(data.departmentName);
		// An empty or null url sets the default photo explicitly, so a reused row never keeps the
		// previous doctor's avatar.
		if (TextUtils.isEmpty(data.url)) {
			avatarImage.setImageResource(R.drawable.default_doctor_photo);
		} else {
			BitmapManager.getBitmapUtils(context).display(avatarImage, data.url);
		}
	}
}
