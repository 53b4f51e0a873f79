/*
 * Lets the user give a reason and cancel an application. The caller passes the application "id"
 * and "patientId" in the Intent. onCreate reads them, builds the screen and binds the back and
 * submit buttons. Submit takes the trimmed reason and refuses an empty one. Otherwise it posts the
 * reason and patient id to the cancel URL with the application id added to its end.
 * CancelApplyResponseListener handles the reply.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.FriendInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 取消申请
 *
 */
public class MessageRefusedActivity extends Activity implements View.OnClickListener {
    private RelativeLayout backLayout; //返回按钮

    private EditText reasonEdit; //退号理由

    private Button submitButton; //提交按钮

    private TextView hintText; //退号理由提示语句

    /**
     * Added directly to the end of the cancel URL. patientId is sent in the body as "userId".
     */
    private String id; //申请id
    private String patientId; //病人id
    private String reason; //取消理由

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化
        initViews();
        //设置监听
        bindListeners();
    }

    private void initViews() {
        //取出病人id和申请id
        patientId = getIntent().getStringExtra("patientId");
        id = getIntent().getStringExtra("id");

        //加载布局
        setContentView(R.layout.activity_reason_refused);
        //返回按钮
        backLayout = (RelativeLayout) this.findViewById(R.id.refused_back_layout);
        //编辑框
        reasonEdit = (EditText) findViewById(R.id.reason_edit);
        //提示语
        hintText = (TextView) findViewById(R.id.reason_hint);
        //提交按钮
        submitButton = (Button) this.findViewById(R.id.reason_submit_btn);
        // The hint is made visible as soon as the screen is built.
        hintText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置监听
     */
    private void bindListeners() {
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refused_back_layout:
                finish();
                break;
            case R.id.reason_submit_btn:
                //获取编辑框编辑的内容
                reason = reasonEdit.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    AppUtils.showToast(this, "请提交退号理由");
                } else {
                    //提交拒绝申请
                    submitRefuse();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交拒绝申请
     */
    private void submitRefuse() {
        RequestParams params = new RequestParams();
        // The auth values go in the query string; the reason and user id go in the POST body.
        params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
        params.addQueryStringParameter("openId", AppUtils.getString("openId"));
        params.addBodyParameter("note", reason);
        params.addBodyParameter("userId", patientId);

        HttpManager.requestData(HttpMethod.POST, ApiUrls.addrCancelUrl + id, params, FriendInfo.class, new CancelApplyResponseListener(this));

    }
}
