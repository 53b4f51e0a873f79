/*
 * Renders an expandable list of doctors. Each group row shows a GroupList name with an arrow that
 * reflects whether the group is expanded. Each child row shows one DoctorDBInfo's photo, name,
 * hospital and department. Group and child data come from BaseExpandableAdapter through
 * getGroupItem and getChild. Both view methods inflate a new row on every call and tag it with its
 * group and child positions.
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
import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.CircularImage;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

public class DoctorExpandableListAdapter extends BaseExpandableAdapter<DoctorDBInfo>{
    
    /**
     * These view fields hold only the most recently built row. Every getGroupView or getChildView
     * call overwrites them.
     */
    private ImageView arrowView;
    private RelativeLayout groupLayout;
    private TextView groupTitleView;

    private CircularImage avatarView;
	private TextView nameView;
	private TextView hospitalView;
	private TextView departmentView;
	
    public DoctorExpandableListAdapter(Context context, List<GroupList> groupList, Map<String, List<DoctorDBInfo>> childData) {
        super(context, groupList, childData);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {
    	// The passed-in groupView is replaced rather than reused, so a new layout is inflated on
    	// each call. The same holds for child rows.
    	groupView = AppUtils.inflate(context, R.layout.doctor_list_group_item);
    	groupTitleView = (TextView) groupView.findViewById(R.id.text_group_title);
        groupLayout = (RelativeLayout) groupView.findViewById(R.id.rl_group);
        arrowView = (ImageView) groupView.findViewById(R.id.im_group_pandtext);

        groupTitleView.setText(getGroupItem(groupPosition).name);

        if (isExpanded) {
            arrowView.setBackgroundResource(R.drawable.down_text);
        }else {
        	 arrowView.setBackgroundResource(R.drawable.heart_text);
        }

        groupView.setTag(R.id.GroupPosition, groupPosition);
        // A child position of -1 marks the tagged view as a group header, so code that reads the
        // tags can tell headers from children.
        groupView.setTag(R.id.ChildPosition, -1);

        return groupView;
    }


    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View contentView, ViewGroup parent) {
        contentView = AppUtils.inflate(context, R.layout.doctor_list_item);
        
        avatarView = (CircularImage) contentView.findViewById(R.id.im_personal_img);
		nameView = (TextView) contentView.findViewById(R.id.tv_personal_name);
		hospitalView = (TextView) contentView.findViewById(R.id.tv_personal_hospital);
		departmentView = (TextView) contentView.findViewById(R.id.tv_presonal_keshi);
		
		// A null child leaves the row with the inflated layout's default texts and image.
		DoctorDBInfo doctorInfo = (DoctorDBInfo) getChild(groupPosition, childPosition);
		if (doctorInfo != null) {
			DoctorDBInfo info = (DoctorDBInfo) getChild(groupPosition, childPosition);
			departmentView.setText(info.departmentName);
			// A non-empty photo value is loaded into the avatar by xUtils BitmapUtils. Otherwise
			// the default head image is set.
			if (!TextUtils.isEmpty(info.photo)) {
				BitmapUtils bitmapUtils = new BitmapUtils(context);  
				bitmapUtils.display(avatarView, info.photo);  
			} else {
				avatarView.setImageResource(R.drawable.head_default);
			}
			// An empty hospital, user or department name leaves the layout's default text in
			// place, because only non-empty values are written.
			if (!TextUtils.isEmpty(doctorInfo.hospitalName)) {
				hospitalView.setText(doctorInfo.hospitalName);
			}
			if (!TextUtils.isEmpty(doctorInfo.userName)) {
				nameView.setText(doctorInfo.userName);
			}
			if (!TextUtils.isEmpty(doctorInfo.hospitalName)) {
				hospitalView.setText(doctorInfo.hospitalName);
			}
			if (!TextUtils.isEmpty(doctorInfo.departmentName)) {
				departmentView.setText(doctorInfo.departmentName);
			}
		}
		
        
        // Both positions are stored on the row, so code holding only the view can find which
        // doctor it shows.
        contentView.setTag(R.id.GroupPosition, groupPosition);
        contentView.setTag(R.id.ChildPosition, childPosition);
        return contentView;
    }
}
