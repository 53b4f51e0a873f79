/*
 * Binds one patient search result (FriendInfo.MsgInfo) to a list row and sends a patient friend
 * request when its add button is tapped. initView inflates item_addpatient and caches its views,
 * and refreshView then fills them from the current data and keeps patientId for the request. The
 * requesting flag blocks further taps until AddPatientResponseListener clears it. Unlike the
 * doctor row, no profile-status check comes first.
 */
package cn.telveno.patient.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.entity.FriendInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class AddPatientHolder extends BaseHolder<FriendInfo.MsgInfo>
        implements View.OnClickListener  {
    private ImageView avatar;
    private TextView nameText,provinceText,sexText,ageText,diseaseText;
    private Button addButton;
    private String patientId;

    /**
     * Package-visible so that AddPatientResponseListener can clear it after either outcome.
     */
    boolean requesting;

    private BitmapUtils bitmapUtils;
    public AddPatientHolder(Context context) {
        super(context);
        bitmapUtils = new BitmapUtils(context);
    }
    @Override
    protected void refreshView() {
        FriendInfo.MsgInfo patient = data;
        patientId = patient.patientId;
        if (TextUtils.isEmpty(patient.userName)) {
            nameText.setText("");
        } else {
            nameText.setText(patient.userName);
        }

        if (TextUtils.isEmpty(patient.provinceName)) {
            provinceText.setText("");
        } else {
            provinceText.setText(patient.provinceName);
        }
        // Sex is coded "0" for 女 (female) and "1" for 男 (male). Any other value leaves sexText
        // unchanged.
        if ("0".equals(patient.sex)){
            sexText.setText("女");
        }else if("1".equals(patient.sex)){
            sexText.setText("男");
        }
        // age is held as a String, so a null or empty value clears the text instead of showing a
        // number.
        if (!TextUtils.isEmpty(patient.age)&&!"".equals(patient.age)) {
            ageText.setText(patient.age);
        } else {
            ageText.setText("");
        }

        if (!TextUtils.isEmpty(patient.diseaseName)&&!"".equals(patient.diseaseName)) {
            diseaseText.setText(patient.diseaseName);
        } else {
            diseaseText.setText("");
        }
        // Without a photo URL, the avatar is not reloaded.
        if (!TextUtils.isEmpty(patient.photo)&&!"".equals(patient.photo)) {
            bitmapUtils.display(avatar, patient.photo);
        }

        addButton.setOnClickListener(this);
    }

    @Override
    protected View initView() {
        View view = AppUtils.inflate(R.layout.item_addpatient);
        avatar = (ImageView) view.findViewById(R.id.civ_add_patient_avatar);
        nameText = (TextView) view.findViewById(R.id.tv_add_patient_name);
        provinceText = (TextView) view.findViewById(R.id.tv_add_patient_province);
        sexText = (TextView) view.findViewById(R.id.tv_add_patient_sex);
        ageText = (TextView) view.findViewById(R.id.tv_add_patient_age);
        diseaseText = (TextView) view.findViewById(R.id.tv_add_patient_disease);

        // The patient layout's add button shares the btn_add_doctor id, and onClick matches that
        // id.
        addButton = (Button) view.findViewById(R.id.btn_add_doctor);
        avatar.setBackgroundResource(R.drawable.defult_img);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add_doctor:
                if (!requesting) {
                    requesting = true;
                    requestAddFriend();
                }
                break;
        }
    }
    private void requestAddFriend(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accesstoken",AppUtils.getString("accessToken"));
        params.addQueryStringParameter("openId", AppUtils.getString("openId"));
        params.addBodyParameter("friendId",patientId);
        // Type "0" marks the friend as a patient; the doctor row sends "1" to the same URL.
        params.addBodyParameter("type","0");
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.friendApplyAddUrl,params, BaseBean.class,new AddPatientResponseListener(this));

    }
}
