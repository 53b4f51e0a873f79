/*
 * Lets the patient rate an MDT order and write a comment, then posts both to the server. The order
 * arrives as the "data" Intent extra. Tapping submit passes its mdtOrderId to submitEvaluation,
 * which checks the input and the credentials in turn. It then sends a POST with the order id in
 * the path and hands the reply, parsed as CodeInfo, to EvaluateSubmitCallback.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.entity.MDTServiceApplyListDomain;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class MDTEvaluate extends Activity implements View.OnClickListener {
    LoadingDialog loadingDialog;

    private TextView scoreText;
    private RatingBar ratingBar;
    private EditText contentEdit;
    private Button submitButton;
    private MDTServiceApplyListDomain.DataEntity dataEntity;
    private TextView titleView;
    private RelativeLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdt_evaluate);
        dataEntity = (MDTServiceApplyListDomain.DataEntity) getIntent().getSerializableExtra("data");
        initViews();
    }

    private void initViews() {
        scoreText = (TextView) findViewById(R.id.tv_my_score);
        ratingBar = (RatingBar) findViewById(R.id.rb_evaluate);
        contentEdit = (EditText) findViewById(R.id.et_content);
        submitButton = (Button) findViewById(R.id.btn_submit);
        titleView = (TextView) findViewById(R.id.tv_title);
        backLayout = (RelativeLayout) findViewById(R.id.ll_back);
        titleView.setText("我来评价");

        submitButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    /**
     * The checks run in a fixed order: empty text, then a zero score, then a missing openId, then
     * a missing accessToken. Each failure shows one toast and returns. Only after all four pass is
     * the dialog shown and the request sent, with the text and score as body fields.
     */
    private void submitEvaluation(int id) {
        loadingDialog = new LoadingDialog(this);
        RequestParams p = new RequestParams();
        String accessToken = AppUtils.getString("accessToken");
        String openid = AppUtils.getString("openId");
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast(MDTEvaluate.this, "评价内容不能为空");
            return;
        }
        // The float rating is truncated, so 3.5 stars sends level 3, and 0.5 stars becomes 0 and
        // is rejected as not rated.
        int level = (int) ratingBar.getRating();
        if(level<=0){
            AppUtils.showToast(MDTEvaluate.this, "您还没有打分");
            return;
        }

        if (TextUtils.isEmpty(openid)) {
            AppUtils.showToast("openid为空");
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            AppUtils.showToast("accessToken为空");
            return;
        }
        loadingDialog.show();
        p.addQueryStringParameter("accessToken", accessToken);
        p.addQueryStringParameter("openId", openid);
        p.addBodyParameter("content", content);
        p.addBodyParameter("level", "" + level);
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.MDT_EVALUATE + "/" + id, p, CodeInfo.class, new EvaluateSubmitCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // dataEntity is dereferenced here, so the screen expects the caller to supply the
                // "data" extra.
                submitEvaluation(dataEntity.mdtOrderId);
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
