/*
 * Shows the user's patient contact groups in an expandable list, plus two entry rows. One row
 * opens the doctor group list; the other opens friend audit and carries a badge with the pending
 * count kept in preferences under "friend_num". loadContacts shows the loading dialog and runs
 * PatientGroupLoader on the thread manager's long-task pool. onActivityResult calls loadContacts
 * again after any returning activity. The nested click listeners are static and reach the fragment
 * through a stored reference.
 */
package cn.telveno.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.ContactDoctorGroupListActivity;
import cn.telveno.patient.activity.ContactGroupManagerActivity;
import cn.telveno.patient.activity.FriendAuditActivity;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.adapter.PatientExpandableAdapter;
import cn.telveno.patient.base.BaseFragment;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.entity.PatientDBInfo;
import cn.telveno.patient.entity.TypeEnum;
import cn.telveno.patient.manager.ThreadManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;
import cn.telveno.patient.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 患者界面
 */
public class PatientFragment extends BaseFragment {
	
	List<PatientDBInfo> patientList;
	HashMap<String,List<PatientDBInfo>> patientMap;
	List<GroupList> groupList;
	ExpandableListView groupListView;
	PatientExpandableAdapter contactAdapter;
	ArrayList<GroupList> groups;
	ArrayList<PatientDBInfo> selectedPatients;
	Map<String, List<PatientDBInfo>> patientsByGroup;
	String groupType;
	private ArrayList<DoctorDBInfo> doctors;
	private ArrayList<PatientDBInfo> patients;
	List<PatientDBInfo> filteredPatients;
	private RelativeLayout doctorGroupLayout;
	private RelativeLayout friendAuditLayout;
	PopupWindow popupWindow;
	String phone;
	/**
	 * Badge count, mirrored in preferences under "friend_num".
	 */
	int friendNum;
	TextView friendNumView;
	private LoadingDialog dialog;
	LoadingDialog loadingDialog;
	ContactDao dbHelper;

	boolean autoRefresh = true;
	
	boolean expandOnLoad = true;
	
	@Override
	protected View createView(LayoutInflater inflater) {
		View contentView = AppUtils.inflate(context, R.layout.fragment_patient);
		groupListView = (ExpandableListView) contentView.findViewById(R.id.contact_loglist);
		doctorGroupLayout = (RelativeLayout) contentView.findViewById(R.id.doctor_group);
		friendAuditLayout = (RelativeLayout) contentView.findViewById(R.id.friend_audit);
		friendNumView = (TextView) contentView.findViewById(R.id.friend_num);
		// The badge is shown only for a stored count above 0; otherwise the view keeps its layout
		// visibility.
		friendNum = PreferenceUtils.getInt(context,"friend_num",0);
		if(friendNum > 0) {
			friendNumView.setVisibility(View.VISIBLE);
			friendNumView.setText(friendNum+ "");
		}
		doctorGroupLayout.setOnClickListener(new DoctorGroupListClickListener(this));
		
		friendAuditLayout.setOnClickListener(new FriendAuditClickListener(this));
		
		return contentView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		loadingDialog = new LoadingDialog(getActivity());
		// The contact groups of this list are patient groups.
		groupType = "" + TypeEnum.PAIENT.getValue();
		// Stored phone number, or "" when none is saved.
		phone = PreferenceUtils.getString(context, "phone","");
		doctors = new ArrayList<DoctorDBInfo>();
		patients = new ArrayList<PatientDBInfo>();
		dbHelper = new ContactDao(context);
		groups = new ArrayList<GroupList>();
		patientsByGroup = new HashMap<String, List<PatientDBInfo>>();
		patientMap = new HashMap<String,List<PatientDBInfo>>();
		patientList = new ArrayList<PatientDBInfo>();
		// Every collection is created before the background load starts.
		loadContacts();
		groupListView.setOnGroupExpandListener(new PatientGroupExpandListener(this));
		groupListView.setOnGroupCollapseListener(new PatientGroupCollapseListener(this));
		groupListView.setOnChildClickListener(new PatientChildClickListener(this));
		groupListView.setOnItemLongClickListener(new PatientItemLongClickListener(this));
		//去掉分割线
		groupListView.setCacheColorHint(0);
		groupListView.setDividerHeight(0);
		//去掉左边箭头图标
		groupListView.setGroupIndicator(null);
	}
	
	public void loadContacts(){
		loadingDialog.show();
		// Returns at once; the load itself runs on the thread manager.
		ThreadManager.newInstance().executeLongTask(new PatientGroupLoader(this));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses any popup that is still showing so it does not outlive the fragment.
		if(popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for every request and result code, including cancel and request 8 from the group
		// manager.
		loadContacts();
	}
	
	/**
	 * Only shows the given count; friendNum and the stored preference stay unchanged.
	 */
	public void setFriendBadge(int num){
		friendNumView.setVisibility(View.VISIBLE);
		friendNumView.setText(num+ "");
	}


	static class DoctorGroupListClickListener
	  implements View.OnClickListener
	{
	  final PatientFragment fragment;

	  DoctorGroupListClickListener(PatientFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  @Override
	  public void onClick(View view)
	  {
	    Intent intent = new Intent(fragment.getActivity(), ContactDoctorGroupListActivity.class);
	    // Started through AppUtils rather than the fragment, so no result comes back to
	    // onActivityResult.
	    AppUtils.startActivity(intent);
	  }
	}

	static class FriendAuditClickListener
	  implements View.OnClickListener
	{
	  final PatientFragment fragment;

	  FriendAuditClickListener(PatientFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  @Override
	  public void onClick(View view)
	  {
	    // Clears the badge in the view, on the host's badge index 4 and in preferences before
	    // opening the audit screen; the fragment's context must be a HomeActivity.
	    fragment.friendNumView.setVisibility(View.GONE);
	    ((HomeActivity)fragment.context).clearBadge(4);
	    fragment.friendNum = 0;
	    PreferenceUtils.putInt(fragment.context,"friend_num",fragment.friendNum);
	    Intent intent = new Intent(fragment.context, FriendAuditActivity.class);
	    fragment.startActivity(intent);
	  }
	}

	static class GroupManagerClickListener
	  implements View.OnClickListener
	{
	  /**
	   * Reaches the fragment through the long-click listener's fragment field.
	   */
	  final PatientItemLongClickListener listener;

	  GroupManagerClickListener(PatientItemLongClickListener listener)
	  {
	    this.listener = listener;
	  }

	  @Override
	  public void onClick(View view)
	  {
	    Intent intent = new Intent(listener.fragment.context, ContactGroupManagerActivity.class).putExtra("groupType", listener.fragment.groupType);
	    // Request code 8; its result triggers loadContacts in onActivityResult.
	    listener.fragment.startActivityForResult(intent, 8);
	    // popupWindow must be non-null here, because it is dismissed right after the launch.
	    listener.fragment.popupWindow.dismiss();
	  }
	}
}
