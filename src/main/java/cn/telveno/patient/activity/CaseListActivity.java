/*
 * Fetches the patient's case list with the stored accessToken and openId, then decides what a row
 * tap does from flags read off the starting intent. loadData runs loadCaseList, which posts the
 * request and hands the reply to CaseListResultListener together with this activity. onItemClick
 * reads caseList with position - 1, so caseList must be set before any row is tapped. The add icon
 * opens CaseAddActivity for a result, and any child that finishes with result code 3 makes the
 * list reload through the same loadCaseList path.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.CaseListAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.entity.CaseListBean;
import cn.telveno.patient.entity.CaseListBean.Data;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager.LoadData;
import cn.telveno.patient.view.MyListViewPullDownAndUp;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;

/**
 * Shows the patient's case list. The intent extras "accessMethod", "enterHosi" and "chooseCase"
 * pick what a tap on a row does: return the case to the caller, open it for editing, or pick it as
 * a complete case.
 */
public class CaseListActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
    /**
     * The list's first position and the one after the last case are not cases, so row positions
     * are offset by one from caseList indices.
     */
    MyListViewPullDownAndUp listView;
    /**
     * onItemClick calls caseList.size() on every tap past position 0, so a tap before this is
     * filled would throw.
     */
    ArrayList<Data> caseList;
    CaseListAdapter caseListAdapter;
    private ImageView addIcon;
    LoadingDialog loadingDialog;
    private String accessMethod;
    /**
     * Replaced on each tap that builds a result or opens the update screen, so it only ever holds
     * the latest tap's data.
     */
    private Intent resultIntent;
    private boolean chooseCase;
    private boolean enterHosi;
    private RelativeLayout backLayout;
    private ImageView backIcon;
    private TextView hintText;
    private RelativeLayout addLayout;

    @Override
    protected LoadData loadData() {
        // SUCCESS is returned whether or not a request was sent and however it ends.
        loadCaseList();
        return LoadData.SUCCESS;
    }

    private void loadCaseList() {
        // 接收数据
        Intent intent = getIntent();
        // Re-read on every reload, and getIntent returns the same starting intent, so the three
        // flags never change while the screen is open.
        accessMethod = intent.getStringExtra("accessMethod");
        chooseCase = intent.getBooleanExtra("chooseCase", false);
        enterHosi = intent.getBooleanExtra("enterHosi", false);

        // A fresh dialog replaces the field on every call, including reloads from
        // onActivityResult.
        loadingDialog = new LoadingDialog(this);
        String url = ApiUrls.medicalListUrl;
        RequestParams params = new RequestParams();
        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");

        // With no openId or accessToken no request is sent and no loading dialog is shown.
        if (TextUtils.isEmpty(openId)) {
            AppUtils.showToast("openid为空");
        } else if (TextUtils.isEmpty(accessToken)) {
            AppUtils.showToast("accessToken为空");
        } else {
            loadingDialog.show();
            params.addQueryStringParameter("accessToken", accessToken);
            params.addQueryStringParameter("openId", openId);

            // The listener gets the activity, not the dialog, so it has to reach loadingDialog
            // through this activity's field.
            HttpManager.requestData(HttpMethod.POST, url, params, CaseListBean.class, new CaseListResultListener(this));
        }
    }

    /**
     * 创建View
     */
    @Override
    protected View createView() {

        View itemView = AppUtils.inflate(context, R.layout.include_case_listview);
        listView = (MyListViewPullDownAndUp) itemView.findViewById(R.id.listview_case);
        addIcon = (ImageView) itemView.findViewById(R.id.base_title_icon);
        backIcon = (ImageView) itemView.findViewById(R.id.base_back);
        backLayout = (RelativeLayout) itemView.findViewById(R.id.base_back_layout);
        hintText = (TextView) itemView.findViewById(R.id.label_hint_text);
        addLayout = (RelativeLayout) itemView.findViewById(R.id.base_title_icon_layout);

        bindListeners();

        return itemView;
    }

    private void bindListeners() {
        addIcon.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        backIcon.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back_layout:
            case R.id.base_back:
                finish();
                break;

            case R.id.base_title_icon_layout:
            case R.id.base_title_icon:
                // Request code 2; only the child's result code is checked later, never this
                // request code.
                startActivityForResult(new Intent(this, CaseAddActivity.class), 2);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 and position caseList.size() + 1 are ignored; with 3 cases, positions 1 to 3
        // map to indices 0 to 2 and position 4 does nothing.
        if (position != 0) {
            if (position != caseList.size() + 1) {
                // 根据访问方式判断需要跳到哪个界面
                if (TextUtils.equals("online", accessMethod)) {
                    resultIntent = new Intent();
                    // 将病例id传递给上层界面
                    if (!TextUtils.isEmpty(caseList.get(position - 1).id)) {
                        resultIntent.putExtra("ID", caseList.get(position - 1).id);
                    }

                    // 疾病名称不为空时，将病历对象传递给上层界面进行显示
                    if (!TextUtils.isEmpty(caseList.get(position - 1).diseaseName)) {
                        // 将病历信息传递给上层界面
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("medicalInfo", caseList.get(position - 1));
                        resultIntent.putExtras(bundle);
                        // Result code 200 is only set when the disease name is present; otherwise
                        // no result is set and the update screen opens instead.
                        setResult(200, resultIntent);
                    } else {// 否则跳转到病历更新界面
                        Intent intent = new Intent(this, CaseUpdateActivity.class);
                        intent.putExtra("ID", caseList.get(position - 1).id);
                        startActivity(intent);
                    }
                    // The list closes in both branches, so after an incomplete case opens for
                    // editing, the list is no longer on the back stack.
                    finish();
                } else if (enterHosi) {
                    // 入院申请选择病例：病历id和疾病名称返回给申请界面
                    resultIntent = new Intent();
                    // Id and disease name are copied as they are, even when empty, with no
                    // completeness check.
                    resultIntent.putExtra("medicalRecordId", caseList.get(position - 1).id);
                    resultIntent.putExtra("diseaseName", caseList.get(position - 1).diseaseName);
                    setResult(200, resultIntent);
                    finish();
                } else {
                    if (chooseCase) {
                        Bundle bundle = new Bundle();
                        Data data = caseList.get(position - 1);
                        // 判断病历是否完整，不完整则提示用户先完善
                        if (!TextUtils.isEmpty(data.id) && !TextUtils.isEmpty(data.diseaseName)
                                && !TextUtils.isEmpty(data.diseaseDescription)) {
                            bundle.putSerializable("case", caseList.get(position - 1));
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            setResult(600, intent);
                            finish();
                        } else {
                            // An incomplete case keeps the list open, so the user can pick another
                            // row.
                            AppUtils.showToast(this, "病例不完整，请先完善病例");
                        }
                    } else {
                        // 打开病历更新界面
                        resultIntent = new Intent(context, CaseUpdateActivity.class);
                        resultIntent.putExtra("ID", caseList.get(position - 1).id);
                        // Request code 4; if the update screen finishes with result code 3, the
                        // list reloads.
                        startActivityForResult(resultIntent, 4);


                    }

                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so result code 3 from either the add screen or the
        // update screen reloads the list.
        switch (resultCode) {
            case 3:
                loadCaseList();
            default:
                break;
        }
    }
}
