/*
 * Shows one hospital admission, received as the info extra, and lets the user change the expected
 * admission date, open the linked case record or chat with the doctor in charge. onCreate reads
 * the extra, then initViews binds the layout and initData fills ten field captions, sets click
 * listeners and sends the detail request to HosiDetailCallback. A date picked in
 * DateSelectActivity is sent through updateAdmissionDate to AdmissionDateCallback. When
 * dateChanged is true, both the back button and onBackPressed return the chosen date with result
 * code 200.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.entity.HospitalManagementInfo;
import cn.telveno.patient.entity.MyHosiDetailBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.DateUtils;
import cn.telveno.patient.view.LoadingDialog;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 *
* 类名称：MyHosiDetailActivity 描 述：我的入院病历详细信息
*/
public class MyHosiDetailActivity extends Activity implements View.OnClickListener {

    private RelativeLayout backView;
    private TextView titleView;

    TextView admissionDateView;
    RelativeLayout admissionDateLayout;
    LoadingDialog loadingDialog;

    /**
     * Ten fixed captions, added in display order by initData; values starts as an empty list
     * beside it.
     */
    List<String> labels;
    List<String> values;
    HospitalManagementInfo dataEntity;

    TextView headerView;
    TextView secondaryView;
    TextView tertiaryView;
    ImageView avatarView;

    LinearLayout infoLayout;
    ListView infoListView;
    RelativeLayout caseLayout;

    InfoListAdapter infoAdapter;
    /**
     * The case and chat actions stop early while this is null.
     */
    MyHosiDetailBean detailBean;
    Button chatButton;

    /**
     * @see Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // The record is read as a Serializable under the key info; its id is appended to both
            // the detail URL and the date-change URL.
            dataEntity = (HospitalManagementInfo) intent.getSerializableExtra("info");
        }

        // initViews must run first, because initData sets listeners on the views it finds.
        initViews();
        initData();
    }

    private void initViews() {
        setContentView(R.layout.activity_hosi_detail);
        backView = (RelativeLayout) findViewById(R.id.backImageView);
        titleView = (TextView) findViewById(R.id.titleTextView);
        titleView.setText("我的入院");

        admissionDateLayout = (RelativeLayout) findViewById(R.id.layout_info_admissiondate);
        infoLayout = (LinearLayout) findViewById(R.id.layout_info_info);
        admissionDateView = (TextView) findViewById(R.id.text_info_admissiondate);

        headerView = (TextView) findViewById(R.id.text_subinfo_header);
        secondaryView = (TextView) findViewById(R.id.text_subinfo_secondary);
        tertiaryView = (TextView) findViewById(R.id.text_subinfo_tertiary);
        avatarView = (ImageView) findViewById(R.id.subinfo_avatar_imageview);

        infoListView = (ListView) findViewById(R.id.list_info_info);
        // Made non-focusable so the list does not take focus from the rest of the screen.
        infoListView.setFocusable(false);

        caseLayout = (RelativeLayout) findViewById(R.id.layout_info_case);
        chatButton = (Button) findViewById(R.id.button_info_chat);
    }

    private void initData() {
        values = new ArrayList<String>();
        labels = new ArrayList<String>();
        // One dialog serves both loadDetail and updateAdmissionDate; each call only changes its
        // title.
        loadingDialog = new LoadingDialog(this);
        labels.add("姓名: ");
        labels.add("性别: ");
        labels.add("出生年月: ");
        labels.add("电话: ");
        labels.add("门诊诊断: ");
        labels.add("医院名称: ");
        labels.add("等床科室: ");
        labels.add("主管医生: ");
        labels.add("收治时间: ");
        labels.add("备注: ");

        backView.setOnClickListener(this);
        admissionDateLayout.setOnClickListener(this);
        caseLayout.setOnClickListener(this);
        chatButton.setOnClickListener(this);

        // Called last, after the dialog it shows has been created.
        loadDetail();
    }

    private void loadDetail() {
        loadingDialog.setTitle("正在加载数据");
        loadingDialog.show();
        RequestParams params = new RequestParams();
        // The query key here is accesstoken, all lower case.
        params.addQueryStringParameter("accesstoken", AppUtils.getString("accessToken"));
        params.addQueryStringParameter("openId", AppUtils.getString("openId"));
        // The record id is appended straight to hosiDetailUrl; for example, id 15 requests
        // hosiDetailUrl followed by 15.
        HttpManager.requestData(HttpMethod.POST, ApiUrls.hosiDetailUrl + dataEntity.getId(), params, MyHosiDetailBean.class, new HosiDetailCallback(this));
    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.backImageView:
            // The date result is set only when dateChanged is true; otherwise the caller gets the
            // default result.
            if (dateChanged) {
                Intent intent = new Intent();
                intent.putExtra("date", selectedDate);
                setResult(200, intent);
            }
            finish();
            break;
        case R.id.layout_info_admissiondate:
            // 重新选择入院日期
            startActivityForResult(new Intent(this, DateSelectActivity.class), 200);
            break;
        case R.id.layout_info_case:
            // Nothing happens until detailBean has been set.
            if (detailBean == null) {
                break;
            }
            Intent intent = new Intent(this, CaseUpdateActivity.class);
            // The case screen receives the medical record id under the key ID.
            intent.putExtra("ID", detailBean.getData().getMedicalRecordId());
            startActivity(intent);
            break;
        case R.id.button_info_chat:
            // 进入到聊天页面
            if (detailBean == null) {
                break;
            }
            // The chat target comes from the detail: the doctor's chat user name goes under
            // userId, the doctor in charge's name under userName, and friendType is the string 0.
            AppUtils.startActivity(new Intent(this, ChatActivity.class).putExtra("userId", detailBean.getData().getEasemobUserName())
                    .putExtra("userName", detailBean.getData().getInChargeDoctorName()).putExtra("friendType", "0"));
            break;

        }
    }

    /**
     * @see Activity#onActivityResult(int, int,
     *      Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is RESULT_CANCELED, so a cancelled picker is ignored.
        if (resultCode != 0) {
            if (requestCode == 200 && resultCode == 200) {
                // Kept in selectedDate so the back handlers can return it once dateChanged is
                // true.
                selectedDate = data.getStringExtra("date");
                updateAdmissionDate(selectedDate);
            }
        }
    }

    private void updateAdmissionDate(String date) {
        loadingDialog.setTitle("正在修改入院时间");
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accesstoken", AppUtils.getString("accessToken"));
        params.addQueryStringParameter("openId", AppUtils.getString("openId"));
        // The picked string goes through DateUtils.parseDate with the pattern yyyy-MM-dd, and the
        // returned value is sent as text.
        params.addBodyParameter("estimatedAdmissionTime", DateUtils.parseDate(date, "yyyy-MM-dd") + "");
        // The raw date string is also given to AdmissionDateCallback along with the activity.
        HttpManager.requestData(HttpMethod.POST, ApiUrls.admissionDateUrl + dataEntity.getId(), params, BaseBean.class, new AdmissionDateCallback(this, date));
    }

    private String selectedDate;
    /**
     * Read by the back button and onBackPressed; when true, both return selectedDate with result
     * code 200.
     */
    boolean dateChanged;

    @Override
    public void onBackPressed() {
        if (dateChanged) {
            // setResult does not start this intent; the caller only receives it as result data
            // that carries the date extra.
            Intent intent = new Intent(this, MyHospitalizedActivity.class);
            intent.putExtra("date", selectedDate);
            setResult(200, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

}
