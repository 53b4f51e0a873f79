/*
 * Lets the user pick doctor and patient contacts, either to create a new group chat or, when
 * started with "addmember", to add them to an existing group. loadData reads the intent extras and
 * queues LoadContactsTask, and later use of the contact lists in search and confirm is guarded by
 * the loaded flag. Two tabs switch the list between the doctor and patient adapters. The search
 * box narrows allDoctors/allPatients into filteredDoctors/filteredPatients. Confirm sends the
 * chosen contacts' Easemob names to the join or the create endpoint.
 */
package cn.telveno.patient.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.DoctorDBInfoAdapter;
import cn.telveno.patient.adapter.PatientDBInfoAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.entity.ContactDoctorGroupAddBean;
import cn.telveno.patient.entity.ContactDoctorGroupAddResult;
import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.entity.GroupMember;
import cn.telveno.patient.entity.PatientDBInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.manager.ThreadManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组添加成员界面
 */
public class ContactDoctorGroupAddActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private RelativeLayout backLayout;
    private ImageView backIcon;
    private TextView titleText;
    private RelativeLayout confirmLayout;
    private TextView confirmText;
    private TextView doctorTab;
    private TextView patientTab;
    private EditText searchEdit;
    /**
     * Contacts left after search filtering; reset to the full lists when the search box is
     * cleared.
     */
    List<PatientDBInfo> filteredPatients;
    List<DoctorDBInfo> filteredDoctors;
    DoctorDBInfoAdapter doctorAdapter;
    PatientDBInfoAdapter patientAdapter;
    ListView listView;
    ContactDao dataManager;
    String userPhone;
    /**
     * Members already in the group, passed in as "selectedmems" by the group settings screen.
     */
    List<GroupMember> selectedMembers;
    boolean addMemberMode;
    /**
     * The chosen doctors and patients; their Easemob user names become the members sent to the
     * server, and their user names feed the generated group name.
     */
    public List<DoctorDBInfo> doctorFriends;
    public List<PatientDBInfo> patientFriends;
    ContactDoctorGroupAddBean group;
    /**
     * 1 means the doctor tab, 2 the patient tab; decides which list a search filters.
     */
    private int tabMode = 1;
    LoadingDialog loadingDialog;
    /**
     * Unfiltered contact lists that every search starts from and that an empty search restores.
     */
    public List<DoctorDBInfo> allDoctors;
    public List<PatientDBInfo> allPatients;
    /**
     * Checked before the lists are touched in search and confirm; while false, both do nothing.
     */
    boolean loaded;

    /**
     * Contacts are loaded only when a phone number is stored; the load is queued on
     * ThreadManager's long-task executor.
     */
    private void init() {
        dataManager = new ContactDao(this);
        userPhone = PreferenceUtils.getString(context, "phone", "");
        if (!TextUtils.isEmpty(userPhone)) {
            //通讯录加载任务
            ThreadManager.newInstance().executeLongTask(new LoadContactsTask(this));
        }
    }

    @Override
    protected LoadingViewPager.LoadData loadData() {
        selectedMembers = (List<GroupMember>) getIntent().getSerializableExtra("selectedmems");
        addMemberMode = getIntent().getBooleanExtra("addmember", false);
        group = (ContactDoctorGroupAddBean) getIntent().getSerializableExtra("group");

        init();
        return LoadingViewPager.LoadData.SUCCESS;
    }

    @Override
    protected View createView() {
        View inflate = AppUtils.inflate(this, R.layout.activity_contact_doctor_group_add);
        backLayout = (RelativeLayout) inflate.findViewById(R.id.content_return);
        backIcon = (ImageView) inflate.findViewById(R.id.iv_return);
        titleText = (TextView) inflate.findViewById(R.id.tv_search);
        confirmLayout = (RelativeLayout) inflate.findViewById(R.id.rl_doctor);
        confirmText = (TextView) inflate.findViewById(R.id.tv_patient);
        doctorTab = (TextView) inflate.findViewById(R.id.tv_doctorsearch);
        patientTab = (TextView) inflate.findViewById(R.id.tv_patientsearch);
        searchEdit = (EditText) inflate.findViewById(R.id.tv_doctorpatientsearch);
        listView = (ListView) inflate.findViewById(R.id.listview);

        bindListeners();
        return inflate;
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        doctorTab.setOnClickListener(this);
        patientTab.setOnClickListener(this);

        searchEdit.addTextChangedListener(this);

        confirmLayout.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
            case R.id.content_return:
                finish();
                break;
            case R.id.tv_doctorsearch://医生tab
                // Clearing the text first runs afterTextChanged while tabMode still names the old
                // tab, so the old tab's list is reset to all contacts before the switch.
                searchEdit.setText("");
                doctorTab.setBackgroundResource(cn.telveno.patient.R.drawable.divide_line_forgroup_right);
                patientTab.setBackgroundResource(cn.telveno.patient.R.drawable.divide_line_forgroup);

                doctorTab.setTextColor(getResources().getColor(cn.telveno.patient.R.color.btn_blue2));
                patientTab.setTextColor(getResources().getColor(cn.telveno.patient.R.color.bg_color11));
                showDoctors();
                tabMode = 1;
                break;
            case R.id.tv_patientsearch://患者tab
                searchEdit.setText("");
                doctorTab.setBackgroundResource(cn.telveno.patient.R.drawable.divide_line_forgroup_left);
                patientTab.setBackgroundResource(cn.telveno.patient.R.drawable.divide_line_forgroup_confirm);

                doctorTab.setTextColor(getResources().getColor(cn.telveno.patient.R.color.bg_color11));
                patientTab.setTextColor(getResources().getColor(cn.telveno.patient.R.color.btn_blue2));

                showPatients();
                tabMode = 2;
                break;
            case R.id.rl_doctor://确认创建群组
            case R.id.tv_patient:
                // Nothing happens until the contacts have loaded.
                if (loaded) {
                    //通讯录是否有好有，无点击数据不进行创建群组操作
                    if (filteredDoctors.size() == 0 && filteredPatients.size() == 0) {
                        Toast.makeText(context, "您没有好友，请先添加好友", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    //是否选择了好友
                    if (!(doctorFriends.size() > 0 || patientFriends.size() > 0)) {
                        Toast.makeText(context, "请选择好友", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    submit();
                }
                break;
        }
    }

    /**
     * The loading dialog is shown only after both credentials pass. In add mode the member names
     * go to the join endpoint for the group's Easemob id. Otherwise a generated name and the
     * members go to the create endpoint. Each path has its own response type and listener.
     */
    private void submit() {
        loadingDialog = new LoadingDialog(this);
        RequestParams params = new RequestParams();
        String token = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");

        if (TextUtils.isEmpty(openId)) {
            AppUtils.showToast("openid为空");
            return;
        }
        if (TextUtils.isEmpty(token)) {
            AppUtils.showToast("accessToken为空");
            return;
        }
        loadingDialog.show();

        if (addMemberMode) {
            String members = buildMemberIds();
            if (!TextUtils.isEmpty(members)) {
                params.addQueryStringParameter("accessToken", token);
                params.addQueryStringParameter("openId", openId);
                params.addBodyParameter("members", members);
                //http post请求
                String url = ApiUrls.gclubJoinUrl + "/" + group.easemobId;
                HttpManager.requestData(HttpRequest.HttpMethod.POST, url, params, CodeInfo.class, new AddMembersResponseListener(this));
            }
        } else {
            String grpname = buildGroupName();
            if (!TextUtils.isEmpty(grpname)) {
                String members = buildMemberIds();
                if (!TextUtils.isEmpty(members)) {
                    params.addQueryStringParameter("accessToken", token);
                    params.addQueryStringParameter("openId", openId);
                    params.addBodyParameter("name", grpname);
                    params.addBodyParameter("members", members);
                    //http post请求
                    HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.gclubCreateUrl, params, ContactDoctorGroupAddResult.class, new GroupAddResponseListener(this));
                }
            }
        }
    }

    /**
     * Comma-joins the Easemob user names of the chosen doctors and then the patients; for example,
     * doctors [d1] and patients [p1] give "d1,p1". With nothing chosen it returns an empty string,
     * and submit then sends no request.
     */
    private String buildMemberIds() {
        StringBuilder memberids = new StringBuilder();
        if (doctorFriends != null && doctorFriends.size() > 0) {
            for (int i = 0; i < doctorFriends.size(); i++) {
                memberids.append(doctorFriends.get(i).easemobUserName + ",");
            }
        }
        if (patientFriends != null && patientFriends.size() > 0) {
            for (int j = 0; j < patientFriends.size(); j++) {
                memberids.append(patientFriends.get(j).easemobUserName + ",");
            }
        }
        if (!TextUtils.isEmpty(memberids.toString())) {
            memberids.deleteCharAt(memberids.length() - 1);
        }
        return memberids.toString();
    }

    /**
     * Builds a display name from at most two chosen doctors, or at most two patients when no
     * doctor is chosen, plus the current user's name, ending in "......". With doctors A, B, C and
     * user Me, the loop stops after B, giving "A,B,", then "A,B,Me,", then "A,B,Me......".
     */
    private String buildGroupName() {
        StringBuilder groupname = new StringBuilder();
        if (doctorFriends != null) {
            for (int i = 0; i < doctorFriends.size(); i++) {
                groupname.append(doctorFriends.get(i).userName + ",");
                // Breaking after the entry at index 1 caps the names taken from this list at two.
                if (i >= 1) {
                    break;
                }
            }
        }
        // Patients are used only when no doctor is chosen.
        if (patientFriends != null && doctorFriends.size() < 1) {
            for (int j = 0; j < patientFriends.size(); j++) {
                groupname.append(patientFriends.get(j).userName + ",");
                if (j >= 1) {
                    break;
                }
            }
        }
        groupname.append(AppUtils.getString("userName") + ",");
        // The user name and comma were just appended, so the builder is non-empty and its trailing
        // comma is removed.
        if (!TextUtils.isEmpty(groupname.toString())) {
            groupname.deleteCharAt(groupname.length() - 1);
        }
        return groupname.append("......").toString();
    }

    /**
     * 显示患者
     */
    private void showPatients() {
        listView.setAdapter(patientAdapter);
    }

    /**
     * 显示医生
     */
    private void showDoctors() {
        listView.setAdapter(doctorAdapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before every edit and sets the plain edit background; afterTextChanged puts the
        // search icon back once the box is empty.
        searchEdit.setBackgroundResource(cn.telveno.patient.R.drawable.bg_edittext);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Matches are found by case-sensitive substring of userName: query "Li" keeps "Li Ming" and
     * "Wang Li", but "li" keeps neither. Matches are gathered in a temporary list and then copied
     * in, so the filtered list object stays the same and only its contents change.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (!TextUtils.isEmpty(s.toString())) {
            //文本框不为空

            if (loaded && tabMode == 1) {
                // 搜索医生
                List<DoctorDBInfo> tmpfilteredDoctors = new ArrayList<DoctorDBInfo>();

                for (DoctorDBInfo d : allDoctors) {
                    if (d.userName.contains(s.toString())) {
                        tmpfilteredDoctors.add(d);
                    }
                }
                filteredDoctors.clear();
                filteredDoctors.addAll(tmpfilteredDoctors);
                doctorAdapter.notifyDataSetChanged();

            } else if (loaded && tabMode == 2) {
                // 搜索患者
                List<PatientDBInfo> tmpfilteredPatients = new ArrayList<PatientDBInfo>();

                for (PatientDBInfo p : allPatients) {
                    if (p.userName.contains(s.toString())) {
                        tmpfilteredPatients.add(p);
                    }
                }
                filteredPatients.clear();
                filteredPatients.addAll(tmpfilteredPatients);
                patientAdapter.notifyDataSetChanged();
            }

        } else {
            //文本框为空
            searchEdit.setBackgroundResource(cn.telveno.patient.R.drawable.search_icon);
            // An empty box restores the full list of the current tab only.
            if (loaded && tabMode == 1) {
                filteredDoctors.clear();
                filteredDoctors.addAll(0, allDoctors);
                doctorAdapter.notifyDataSetChanged();
                listView.invalidateViews();
            } else if (loaded && tabMode == 2) {
                filteredPatients.clear();
                filteredPatients.addAll(allPatients);
                patientAdapter.notifyDataSetChanged();
            }
        }
    }
}
