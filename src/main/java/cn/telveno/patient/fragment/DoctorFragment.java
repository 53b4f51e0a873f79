/*
 * Shows the doctor contacts tab: an expandable list of doctor groups, rows for the group list and
 * friend audit, and a pending-friend badge kept in preferences under "friend_num". initData starts
 * TelvenoService, registers a DoctorChangeReceiver for "action.db.finish", allocates the
 * collections and attaches group listeners built with this fragment. loadDoctors shows the loading
 * dialog and runs DoctorListLoader as a long task through ThreadManager; onActivityResult calls it
 * after every returned activity. Package-private fields such as groupType and popupWindow are
 * shared with helper classes like ContactGroupManagerClickListener. onDestroy dismisses the popup
 * and unregisters the receiver.
 */
package cn.telveno.patient.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.ContactDoctorGroupListActivity;
import cn.telveno.patient.activity.FriendAuditActivity;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.adapter.DoctorExpandableListAdapter;
import cn.telveno.patient.base.BaseFragment;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.entity.PatientDBInfo;
import cn.telveno.patient.entity.TypeEnum;
import cn.telveno.patient.manager.ThreadManager;
import cn.telveno.patient.service.TelvenoService;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;
import cn.telveno.patient.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生模块
 * 
 * 
 */
public class DoctorFragment extends BaseFragment {
    
    ArrayList<GroupList> groups;
    /**
     * Set in initData to the doctor value of TypeEnum and sent by ContactGroupManagerClickListener
     * as the "groupType" extra.
     */
    String groupType;
    Map<String, List<DoctorDBInfo>> doctorsByGroup;
    ArrayList<DoctorDBInfo> doctorList;
    int friendNum;
    TextView friendNumText;
    
    private RelativeLayout friendAuditLayout;
    private RelativeLayout contactGroupLayout;

    LoadingDialog loadingDialog;
    @Override
    protected View createView(LayoutInflater inflater) {
        View view = AppUtils.inflate(context, R.layout.fragment_group);
        groupListView = (ExpandableListView) view.findViewById(R.id.m_list);
        contactGroupLayout = (RelativeLayout) view.findViewById(R.id.rl_contact_group);
        friendAuditLayout = (RelativeLayout) view.findViewById(R.id.rl_friend_audit);
        friendNumText = (TextView) view.findViewById(R.id.tv_friend_num);
        // The stored count defaults to 0, and the badge is shown only when it is above 0.
        friendNum = PreferenceUtils.getInt(context, "friend_num", 0);
        if (friendNum>0) {
        	friendNumText.setVisibility(View.VISIBLE);
        	friendNumText.setText(friendNum+"");
		}
        
        contactGroupLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	
                AppUtils.startActivity(new Intent(getActivity(), ContactDoctorGroupListActivity.class));
            }
        });
        
        friendAuditLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// Opening the audit screen clears the badge: it hides the text, calls
            	// clearBadge(4) on HomeActivity and stores 0, so the next createView keeps the
            	// badge hidden.
            	friendNumText.setVisibility(View.GONE);
            	((HomeActivity)context).clearBadge(4);
            	friendNum = 0;
            	PreferenceUtils.putInt(context, "friend_num", friendNum);
            	Intent intent = new Intent(context,FriendAuditActivity.class);
            	startActivity(intent);
                
            }
        });
        
        return view;
    }

    List<DoctorDBInfo> doctors;
    private List<PatientDBInfo> patients;
    ContactDao dbHelper;
    HashMap<String, List<DoctorDBInfo>> doctorMap;
    List<GroupList> groupListCache;
    DoctorExpandableListAdapter groupAdapter;
    String phone;
    private boolean groupCreated;
    ExpandableListView groupListView;
    PopupWindow popupWindow;
    
    /* (non-Javadoc)
     * @see cn.telveno.patient.base.BaseFragment#initData(android.os.Bundle)
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    	loadingDialog = new LoadingDialog(getActivity());
        // The contact groups of this list are doctor groups.
        groupType = "" + TypeEnum.DOCTOR.getValue();
        // Missing preferences give an empty phone and false for isCreate.
        phone = PreferenceUtils.getString(context, "phone", "");
        groupCreated = PreferenceUtils.getBoolean(context, "isCreate", false);            
        
        // TelvenoService is started to fill the contact database; "action.db.finish" then reaches
        // DoctorChangeReceiver so the list can reload.
        Intent intent = new Intent(context, TelvenoService.class);
        context.startService(intent);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.db.finish");
        dbFinishReceiver = new DoctorChangeReceiver(this);
        getActivity().registerReceiver(dbFinishReceiver, intentFilter);
        
        doctors = new ArrayList<DoctorDBInfo>();
        patients = new ArrayList<PatientDBInfo>();
        groupListCache = new ArrayList<GroupList>();
                
        dbHelper = new ContactDao(context);

        doctorMap = new HashMap<String, List<DoctorDBInfo>>();
        groups = new ArrayList<GroupList>();
        doctorsByGroup = new HashMap<String, List<DoctorDBInfo>>();
        doctorList = new ArrayList<DoctorDBInfo>();

        // A cache color hint of 0 makes the scrolling background transparent; dividers and the
        // group indicator are turned off.
        groupListView.setCacheColorHint(0);
        groupListView.setDividerHeight(0);
        groupListView.setGroupIndicator(null);
        // Each listener gets this fragment so it can read and change the shared fields.
        groupListView.setOnGroupExpandListener(new DoctorGroupExpandListener(this));
        groupListView.setOnGroupCollapseListener(new DoctorGroupCollapseListener(this));
        groupListView.setOnChildClickListener(new DoctorChildClickListener(this));
        groupListView.setOnItemLongClickListener(new DoctorLongClickListener(this));   
        
        
    }

    
    /**
     * @function: 加载医生信息
     * @param: void
     */
    boolean firstLoad = true;
    boolean autoRefresh = true;
    /**
     * Shows the dialog on the calling thread before queueing DoctorListLoader; this method does
     * not hide it.
     */
    public void loadDoctors(){
        loadingDialog.show();
    	ThreadManager.newInstance().executeLongTask(new DoctorListLoader(this));
    }

    private DoctorChangeReceiver dbFinishReceiver;
    
    @Override
    public void onDestroy() {
        // The window is dismissed only when it exists and is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Undoes the registerReceiver call made in initData.
        context.unregisterReceiver(dbFinishReceiver);
        super.onDestroy();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request code or result code, including RESULT_CANCELED and the request 5
        // sent by ContactGroupManagerClickListener.
        loadDoctors();
    }
    
    private LoadingDialog progressDialog;  
 
    GroupChangeObserver callback;
    
    
    /**
     * Shows the given count in the badge without storing it in preferences or updating the
     * friendNum field.
     */
    public void setFriendNum(int friendNum) {
    	friendNumText.setVisibility(View.VISIBLE);
    	friendNumText.setText(friendNum+"");
	}
}
