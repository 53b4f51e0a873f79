/*
 * Collects an MDT consultation request from the patient and sends it to the server. createView
 * wires the form, fills the phone field from the stored "phone" preference and clears the "num"
 * preference. Picking a service type in the drop-down list writes the chosen row's position into
 * "num". Picking a case goes through CaseListActivity and comes back through onActivityResult,
 * which sets caseId. On submit, the click handler reads "num", the text fields and caseId, and
 * checks them in order. Only then does submitService post them.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.entity.CaseListBean;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;
import cn.telveno.patient.view.LoadingViewPager;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;

/**
 * mdt会诊申请界面
 *
 */
public class MDTServeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private RelativeLayout titleLayout; //标题布局

    private ImageView arrowImage; //向下的箭头
    private TextView serviceTypeText; //服务类型

    private TextView caseText; //选择病例

    EditText phoneEdit; //电话

    EditText descEdit; //描述

    EditText contactEdit; //联系人

    private Button submitButton; //提交按钮

    private LinearLayout serviceTypeLayout; //服务类型布局
    private LinearLayout caseLayout; //病例布局
    private MdtServeListAdapter serviceAdapter;
    private PopupWindow popupWindow;

    /**
     * Built again each time the popup list is made; onItemClick looks up the tapped row's text in
     * it by position.
     */
    ArrayList<String> serviceTypes;
    /**
     * Stays null until a case comes back from the case list, so submit shows "请选择病例" until then.
     */
    String caseId;

    /**
     * Reports success at once, so the form is shown without fetching any data first.
     */
    @Override
    protected LoadingViewPager.LoadData loadData() {
        //设置加载成功的状态
        return LoadingViewPager.LoadData.SUCCESS;
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    /**
     * 加载布局
     */
    @Override
    protected View createView() {
        View view = AppUtils.inflate(context, R.layout.activity_mdt_serve);
        titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);

        arrowImage = (ImageView) view.findViewById(R.id.arrow_image);
        serviceTypeText = (TextView) view.findViewById(R.id.service_type);
        caseText = (TextView) view.findViewById(R.id.case_text);

        phoneEdit = (EditText) view.findViewById(R.id.phone_number_edit);
        descEdit = (EditText) view.findViewById(R.id.desc_edit);
        contactEdit = (EditText) view.findViewById(R.id.contact_edit);

        submitButton = (Button) view.findViewById(R.id.submit_btn);

        serviceTypeLayout = (LinearLayout) view.findViewById(R.id.service_type_layout);
        caseLayout = (LinearLayout) view.findViewById(R.id.case_layout);

        // An empty string is the default, so with no stored "phone" the field starts blank.
        String account = PreferenceUtils.getString(context, "phone", "");
        phoneEdit.setText(account);
        // 服务类型每次重新选择（绿色通道页也存在 num 下）
        PreferenceUtils.putString(context, "num", "");

        //设置监听事件
        titleLayout.setOnClickListener(clickListener);
        // The arrow and the type text both open the popup. serviceTypeLayout gets no listener; it
        // is only the popup's anchor and the source of its width.
        arrowImage.setOnClickListener(clickListener);
        serviceTypeText.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        caseLayout.setOnClickListener(clickListener);

        return view;
    }

    /**
     * 选择病例跳转
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 600 is handled, and requestCode is not checked. The returned Intent
        // must carry a "case" extra of type CaseListBean.Data. If its name or id is empty, the
        // earlier choice stays.
        if (resultCode == 600) {
            //成功后取出病例数据
            CaseListBean.Data cases = (CaseListBean.Data) data.getSerializableExtra("case");
            if (!TextUtils.isEmpty(cases.diseaseName) && !TextUtils.isEmpty(cases.id)) {
                caseId = cases.id; //病例id
                caseText.setText(cases.diseaseName); //病例名称
            }
        }
        // The superclass still gets every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击事件监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.title_layout:
                    // The title bar works as the back control and closes the screen.
                    finish();
                    break;
                case R.id.service_type: //选择服务类型
                    showPopup();
                    break;
                case R.id.arrow_image: //选择服务类型
                    showPopup();
                    break;
                case R.id.submit_btn:
                    //获取用户选择的服务类型
                    String serviceType = PreferenceUtils.getString(context, "num", "");
                    //获取电话、描述、联系人
                    String phone = phoneEdit.getText().toString().trim();
                    String desc = descEdit.getText().toString().trim();
                    String contact = contactEdit.getText().toString().trim();
                    //判断用户状态
                    if ("0".equals(AppUtils.getString("status"))) {
                        // Checks run in order, and the first one that fails shows its toast and
                        // stops. Lengths count characters after trim(). For example, contact "张三"
                        // (2) passes but a 9-character name fails. A 10-character phone fails. The
                        // phone is checked only for length, not for digits. A description of 121
                        // characters fails.
                        if (TextUtils.isEmpty(serviceType)) {
                            AppUtils.showToast("请选择服务类型");
                        } else if (TextUtils.isEmpty(caseId)) {
                            AppUtils.showToast("请选择病例");
                        } else if (TextUtils.isEmpty(contact)) {
                            AppUtils.showToast("请输入联系人");
                        } else if (contact.length() > 8) {
                            AppUtils.showToast("请输入正确的联系人");
                        } else if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                            AppUtils.showToast("请输入联系电话");
                        } else if (desc.length() > 120) {
                            AppUtils.showToast("请输入不多于120个字的描述");
                        } else {
                                // serviceType is not empty here, and on this screen it is only
                                // written by onItemClick as a position string. So the second row
                                // gives "1", which is parsed to 1 and sent as "type".
                                submitService(Integer.parseInt(serviceType), desc, phone, contact); //提交服务
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), ImprovePersonaInformationActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.case_layout:
                    //跳转到我的病例界面
                    Intent intent = new Intent(MDTServeActivity.this, CaseListActivity.class);
                    intent.putExtra("chooseCase", true); //标志从MDT跳转
                    // The CaseListActivity result is read in onActivityResult, which looks only at
                    // the result code, not at this 500.
                    startActivityForResult(intent, 500); //500为跳转的标志
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 提交mdt服务请求
     */
    final void submitService(int pos, String desc, String phone, String contact) {
        // The token and openId go in the query string; the form fields go in the POST body.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accesstoken", AppUtils.getString("accessToken"));
        params.addQueryStringParameter("openId", AppUtils.getString("openId"));
        params.addBodyParameter("type", pos + ""); //服务类型type
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("patientNote", desc);
        params.addBodyParameter("patientName", contact);
        // This constant "2" is separate from "type", which carries the position of the chosen row.
        params.addBodyParameter("serviceType", "2"); //服务类型为mdt会诊请求
        params.addBodyParameter("medicalRecordId", caseId); //病例id

        // The server reply is parsed as CodeInfo and handed to MdtSubmitResponseListener.
        HttpManager.requestData(HttpMethod.POST, ApiUrls.elsAddUrl, params, CodeInfo.class, new MdtSubmitResponseListener(this));
    }

    /**
     * 显示列表弹窗
     */
    public void showPopup() {
        ListView list = createPopupList();
        // The width is read when the user taps, after layout, so the anchor already has its real
        // width. The popup is 4 px narrower and 120 px tall, and shows 5 px higher than the
        // anchor's bottom edge.
        int width = this.serviceTypeLayout.getWidth();
        // A new popup replaces the field each time, so onItemClick dismisses the one showing now.
        popupWindow = new PopupWindow(list, width - 4, 120);
        //设置弹窗点击事件
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(this.serviceTypeLayout, 0, -5);
    }

    /**
     * 生成要弹出的列表
     */
    private ListView createPopupList() {
        ListView listView = new ListView(this);
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(getResources().getColor(R.color.whitecolor));
        //生成服务类型的数据
        serviceTypes = new ArrayList<String>();
        serviceTypes.add("北大肿瘤国际医院部“胃肠道肿瘤多学科义诊”申请");
        serviceTypes.add("“肿瘤MDT百城行多学科诊疗”义诊第一站申请");
        serviceAdapter = new MdtServeListAdapter(this);
        listView.setAdapter(serviceAdapter);
        return listView;
    }

    /**
     * 点击弹窗后的处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //设置服务类型
        String value = serviceTypes.get(position);
        serviceTypeText.setText(value);
        //记录选择的num
        PreferenceUtils.putString(context, "num", position + "");

        popupWindow.dismiss();
    }
}
