/*
 * Shows one doctor's profile and offers a button to start a one-to-one chat with them. loadData
 * calls loadDoctorDetail, which reads the doctor's chat user name, display name and openId from
 * the intent. It then shows a loading dialog and posts the stored credentials to the doctor URL
 * with the doctor's openId appended. The reply, parsed as DoctorDetail, goes to
 * DoctorDetailResponseListener, and showDetail fills the text views and avatar from such a reply.
 * The chat button opens ChatActivity only when both the chat user name and the display name are
 * present.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.entity.DoctorDetail;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.CircularImage;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 医生详情
 */
public class DoctorDetailActivity extends BaseActivity implements
        OnClickListener {

    private ImageView backButton;
    private CircularImage avatarImage;
    private TextView nameText;
    private TextView cityText;
    private TextView departmentText;
    private TextView hospitalText;
    private TextView jobTitleText;
    private TextView expertiseText;
    private Button chatButton;
    private RelativeLayout backLayout;
    private String easemobUserName;
    private String otherOpenId;
    private String userName;
    LoadingDialog loadingDialog;

    @Override
    protected LoadingViewPager.LoadData loadData() {

        loadDoctorDetail();

        return LoadingViewPager.LoadData.SUCCESS;
    }

    private void loadDoctorDetail() {
        Intent intent = getIntent();
        easemobUserName = intent.getStringExtra("easemobUserName");
        userName = intent.getStringExtra("userName");
        otherOpenId = intent.getStringExtra("otherOpenId");

        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");

        // These checks only warn; the request below is sent even when a value is empty.
        if (TextUtils.isEmpty(openId)) {
            AppUtils.showToast("openid为空");
        }
        if (TextUtils.isEmpty(accessToken)) {
            AppUtils.showToast("accessToken为空");
        }
        if (TextUtils.isEmpty(otherOpenId)) {
            AppUtils.showToast("otherOpenId为空");
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accessToken", accessToken);
        params.addQueryStringParameter("openId", openId);

        loadingDialog = new LoadingDialog((Activity) context);
        loadingDialog.show();

        // The doctor is addressed by path, so an otherOpenId of abc posts to doctorUrl + "/abc";
        // the credentials ride in the query string even though the method is POST.
        HttpManager.requestData(HttpRequest.HttpMethod.POST,
                ApiUrls.doctorUrl
                        + "/" + otherOpenId, params, DoctorDetail.class,
                new DoctorDetailResponseListener(this));
    }

    /**
     * Expects a non-null doctorDetail.data and views already bound by createView. Each field is
     * set only when its value is non-empty, so a missing value leaves whatever the layout shows.
     */
    void showDetail(DoctorDetail doctorDetail) {
        if (!TextUtils.isEmpty(doctorDetail.data.userName)) {
            nameText.setText(doctorDetail.data.userName);
        }

        if (!TextUtils.isEmpty(doctorDetail.data.city)) {
            cityText.setText(doctorDetail.data.city);
        }
        if (!TextUtils.isEmpty(doctorDetail.data.photo)) {
            // Each call creates a new xUtils BitmapUtils, which loads the photo URL into the
            // circular avatar.
            new BitmapUtils(context).display(avatarImage, doctorDetail.data.photo);
        }
        if (!TextUtils.isEmpty(doctorDetail.data.departmentName)) {
            departmentText.setText(doctorDetail.data.departmentName);
        }
        if (!TextUtils.isEmpty(doctorDetail.data.hospitalName)) {
            hospitalText.setText(doctorDetail.data.hospitalName);
        }
        if (!TextUtils.isEmpty(doctorDetail.data.jobTitleName)) {
            jobTitleText.setText(doctorDetail.data.jobTitleName);
        }
        if (!TextUtils.isEmpty(doctorDetail.data.expertise)) {
            expertiseText.setText(doctorDetail.data.expertise);
        }
    }

    @Override
    protected View createView() {

        View doctorDetailView = AppUtils.inflate(context,
                R.layout.activity_doctor_detail);

        avatarImage = (CircularImage) doctorDetailView.findViewById(R.id.avatar_image);
        chatButton = (Button) doctorDetailView.findViewById(R.id.chat_button);
        backButton = (ImageView) doctorDetailView.findViewById(R.id.back_button);

        cityText = (TextView) doctorDetailView.findViewById(R.id.city_text);
        departmentText = (TextView) doctorDetailView.findViewById(R.id.department_text);
        nameText = (TextView) doctorDetailView.findViewById(R.id.name_text);
        expertiseText = (TextView) doctorDetailView.findViewById(R.id.expertise_text);
        hospitalText = (TextView) doctorDetailView.findViewById(R.id.hospital_text);
        jobTitleText = (TextView) doctorDetailView.findViewById(R.id.job_title_text);

        backLayout = (RelativeLayout) doctorDetailView.findViewById(R.id.doctor_detail_back_layout);

        setListeners();

        return doctorDetailView;
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    /**
     * @描述 是否支持标题栏
     */
    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
            case R.id.doctor_detail_back_layout:
                finish();
                break;
            case R.id.chat_button:

                // Both names must be non-empty; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(easemobUserName)
                        && !TextUtils.isEmpty(userName)) {
                    // The chat user name is lowercased before it is passed as userId, and
                    // friendType "0" goes along with userName.
                    AppUtils.startActivity(new Intent(context,
                            ChatActivity.class).putExtra("userId",
                            easemobUserName.toLowerCase()).putExtra("userName", userName).putExtra("friendType", "0"));
                }
                break;
            default:
                break;
        }
    }
}
