/*
 * Binds an expandable contact list: one header per friend group and one row per patient, with
 * groups and child lists handed to BaseExpandableAdapter. Each call inflates a new view instead of
 * reusing convertView. Every view is tagged with its group and child positions.
 */
package cn.telveno.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.base.BaseExpandableAdapter;
import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.entity.PatientDBInfo;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.CircularImage;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

/**
 * 好友分组列表 Adapter
 */
public class PatientExpandableAdapter extends BaseExpandableAdapter<PatientDBInfo> {

	/**
	 * These fields only hold the views of the row bound most recently; each call reassigns them.
	 */
	private TextView groupName;
	private RelativeLayout groupLayout;
	private CircularImage childPhoto;
	private TextView childName;
	private ImageView groupArrow;

	public PatientExpandableAdapter(Context context, List<GroupList> groupList, Map<String, List<PatientDBInfo>> childMap) {
		super(context, groupList, childMap);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		convertView = AppUtils.inflate(context, R.layout.item_fragment_contact_parent);
		groupName = (TextView) convertView.findViewById(R.id.group_name);
		groupLayout = (RelativeLayout) convertView.findViewById(R.id.grouplayout);
		groupArrow = (ImageView) convertView.findViewById(R.id.group_arrow);
		// The arrow follows the expanded state: ic_expand when open, ic_normarl when closed.
		if (isExpanded) {
			groupArrow.setImageResource(R.drawable.ic_expand);
		} else {
			groupArrow.setImageResource(R.drawable.ic_normarl);
		}
		groupName.setText(getGroupItem(groupPosition).name);// 设置标题的名字
		convertView.setTag(R.id.group_position, groupPosition);
		// A child position of -1 marks a header, so code reading the tags can tell headers from
		// patient rows.
		convertView.setTag(R.id.child_position, -1);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// 子节点要展示的布局
		convertView = AppUtils.inflate(context, R.layout.item_patient_fragment_contact);
		childPhoto = (CircularImage) convertView.findViewById(R.id.friend_avatar);
		childName = (TextView) convertView.findViewById(R.id.name);
		PatientDBInfo user = (PatientDBInfo) getChild(groupPosition, childPosition);
		// An empty name leaves the layout's default text in place.
		if (!TextUtils.isEmpty(user.userName)) {
			childName.setText(user.userName);
		}
		// With no photo URL the ic_head image is shown; otherwise BitmapUtils loads the URL into
		// the avatar.
		if (!TextUtils.isEmpty(user.photo)) {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(childPhoto, ((PatientDBInfo) getChild(groupPosition, childPosition)).photo);
		} else {
			childPhoto.setImageResource(R.drawable.ic_head);
		}
		convertView.setTag(R.id.group_position, groupPosition);
		convertView.setTag(R.id.child_position, childPosition);
		return convertView;
	}
}
