/*
 * Binds one doctor search result (FriendInfo.MsgInfo) to a list row and sends a friend request for
 * that doctor when its add button is tapped. initView inflates the row and caches its views, and
 * refreshView then fills them from the current data and remembers doctorId. A tap sends the
 * request only when the stored status is "0"; otherwise it asks the user to complete their profile
 * and opens ImprovePersonaInformationActivity. The requesting flag, cleared by
 * AddDoctorResponseListener, stops repeated taps from sending more requests while one is pending.
 */
package cn.telveno.patient.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.ImprovePersonaInformationActivity;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.entity.FriendInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class AddDoctorHolder extends BaseHolder<FriendInfo.MsgInfo>
        implements View.OnClickListener {

    private ImageView avatar;
    private TextView nameText, jobTitleText,hospitalText,departmentText;
    private Button addButton;
    private String doctorId;
    /**
     * Package-visible so that AddDoctorResponseListener can reset it after a parsed reply or a
     * parse failure.
     */
    boolean requesting;

    private BitmapUtils bitmapUtils;

    public AddDoctorHolder(Context context) {
        super(context);
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    protected void refreshView() {
        FriendInfo.MsgInfo doctor = data;
        // Kept for requestAddFriend, which runs later on a tap and reads the doctor from the row's
        // latest binding.
        doctorId = doctor.doctorId;

        // Each text is set to empty when its field is missing, so the row never keeps the last
        // doctor's value for that field.
        if (TextUtils.isEmpty(doctor.userName)) {
            nameText.setText("");
        } else {
            nameText.setText(doctor.userName);
        }

        if (TextUtils.isEmpty(doctor.jobTitle)) {
            jobTitleText.setText("");
        } else {
            jobTitleText.setText(doctor.jobTitle);
        }

        if (TextUtils.isEmpty(doctor.hospitalName)) {
            hospitalText.setText("");
        } else {
            hospitalText.setText(doctor.hospitalName);
        }

        if (TextUtils.isEmpty(doctor.departmentName)) {
            departmentText.setText("");
        } else {
            departmentText.setText(doctor.departmentName);
        }
        // Without a URL, display is not called and the avatar keeps the image it already holds.
        if (!TextUtils.isEmpty(doctor.url)&&!"".equals(doctor.url)) {
            bitmapUtils.display(avatar, doctor.url);
        }

        addButton.setOnClickListener(this);
    }

    @Override
    protected View initView() {
        View view = AppUtils.inflate(R.layout.item_adddoctor);
        avatar = (ImageView) view.findViewById(R.id.civ_add_doctor_avatar);
        nameText = (TextView) view.findViewById(R.id.tv_add_doctor_name);
        jobTitleText = (TextView) view.findViewById(R.id.tv_add_doctor_jobtitle);
        hospitalText = (TextView) view.findViewById(R.id.tv_add_doctor_hospital);
        departmentText = (TextView) view.findViewById(R.id.tv_add_doctor_department);

        avatar.setBackgroundResource(R.drawable.defult_img);
        addButton = (Button) view.findViewById(R.id.btn_add_doctor);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add_doctor:
                if ("0".equals(AppUtils.getString("status"))){
                    if (!requesting) {
                        requesting = true;
                        requestAddFriend();
                    }
                }else{
                    AppUtils.showToast(context, "请完善个人资料");
                    Intent intent4Improve = new Intent(context, ImprovePersonaInformationActivity.class);
                    context.startActivity(intent4Improve);
                }

                break;
        }
    }
    /**
     * The stored credentials go in the query string. The body names the doctor as friendId with
     * type "1"; AddPatientHolder sends "0" to the same URL for patients.
     */
    private void requestAddFriend(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accesstoken",AppUtils.getString("accessToken"));
        params.addQueryStringParameter("openId", AppUtils.getString("openId"));
        params.addBodyParameter("friendId",doctorId);
        params.addBodyParameter("type","1");
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.friendApplyAddUrl,params, BaseBean.class,new AddDoctorResponseListener(this));

    }
}
