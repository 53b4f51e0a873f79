/*
 * Presents the service entries of the find tab, each as a row and a button, and sends every tap to
 * one shared clickListener that switches on the view id. Online and phone consultation open
 * OnlineContactActivity with the same request URL, differing only in isWhere. Green channel, MDT
 * and purchase open their own screens. Prescription scanning needs a stored userName and otherwise
 * opens ImprovePersonaInformationActivity. All the work happens in createView and the listener;
 * initData does nothing.
 */
package cn.telveno.patient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.CaptureActivity;
import cn.telveno.patient.activity.GreenChannelActivity;
import cn.telveno.patient.activity.ImprovePersonaInformationActivity;
import cn.telveno.patient.activity.MDTServeActivity;
import cn.telveno.patient.activity.OnlineContactActivity;
import cn.telveno.patient.activity.PurchaseService;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseFragment;
import cn.telveno.patient.utils.AppUtils;

public class FindFragment extends BaseFragment {

    /**
     * 在线问诊
     */
    private RelativeLayout onlineConsultLayout;
    /**
     * 电话咨询
     */
    private RelativeLayout phoneConsultLayout;
    /**
     * 绿色通道
     */
    private RelativeLayout greenChannelLayout;
    /**
     * 处方扫码
     */
    private RelativeLayout scanLayout;

    /**
     * MDT部分
     */
    private RelativeLayout mdtLayout;

    /**
     * 在线问诊
     */
    private Button onlineConsultButton;
    /**
     * 电话咨询
     */
    private Button phoneConsultButton;
    /**
     * 绿色通道
     */
    private Button greenChannelButton;
    /**
     * 处方扫码
     */
    private Button scanButton;

    /**
     * 在线问诊提示语
     */
    private TextView onlineConsultText;
    /**
     * 处方扫码提示语
     */
    private TextView scanText;

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout_ attributes get no container to apply
        // to.
        View view = inflater.inflate(R.layout.fragment_find, null);
        onlineConsultLayout = (RelativeLayout) view.findViewById(R.id.rl_online_consult);
        mdtLayout = (RelativeLayout) view.findViewById(R.id.rl_mdt_serve);
        phoneConsultLayout = (RelativeLayout) view.findViewById(R.id.rl_b_zixunphone);
        scanLayout = (RelativeLayout) view.findViewById(R.id.rl_scan);
        greenChannelLayout = (RelativeLayout) view.findViewById(R.id.rl_buy_punch);
        onlineConsultButton = (Button) view.findViewById(R.id.btn_online_consult);
        phoneConsultButton = (Button) view.findViewById(R.id.btn_b_zixunphone);
        greenChannelButton = (Button) view.findViewById(R.id.btn_buy_punch);
        scanButton = (Button) view.findViewById(R.id.btn_scan);
        purchaseLayout = (RelativeLayout) view.findViewById(R.id.rl_purchase);
        purchaseButton = (Button) view.findViewById(R.id.btn_purchase);
        
        onlineConsultText = (TextView) view.findViewById(R.id.tv_online_consult_text);
        scanText = (TextView) view.findViewById(R.id.tv_scan_text);

        // clickListener is a field initializer, so it already exists when createView runs; a row
        // and its button fall into the same case, so either tap does the same thing.
        onlineConsultLayout.setOnClickListener(clickListener);
        onlineConsultButton.setOnClickListener(clickListener);
        phoneConsultLayout.setOnClickListener(clickListener);
        phoneConsultButton.setOnClickListener(clickListener);
        greenChannelLayout.setOnClickListener(clickListener);
        greenChannelButton.setOnClickListener(clickListener);
        scanLayout.setOnClickListener(clickListener);
        scanButton.setOnClickListener(clickListener);
        purchaseLayout.setOnClickListener(clickListener);
        purchaseButton.setOnClickListener(clickListener);
        // Only the MDT row is bound; there is no MDT button.
        mdtLayout.setOnClickListener(clickListener);

        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
    
    /**
     * 服务列表一栏点击公共监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // One Intent field is reused by the consult and green channel cases, each assigning a new
        // Intent before starting it.
        private Intent intent;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            /**
             * 在线问诊
             */
            case R.id.rl_online_consult:
            case R.id.btn_online_consult:
                intent = new Intent(getActivity(), OnlineContactActivity.class);
                // The two consult cases differ only here: "1" for online and "2" for phone, both
                // with ApiUrls.askDoctorUrl.
                intent.putExtra("isWhere", "1");
                intent.putExtra("requestUrl", ApiUrls.askDoctorUrl);
                startActivity(intent);
                break;

            /**
             * 电话咨询
             */
            case R.id.rl_b_zixunphone:
            case R.id.btn_b_zixunphone:
                intent = new Intent(getActivity(), OnlineContactActivity.class);
                intent.putExtra("isWhere", "2");
                intent.putExtra("requestUrl", ApiUrls.askDoctorUrl);
                startActivity(intent);
                break;

            /**
             * 绿色通道
             */
            case R.id.rl_buy_punch:
            case R.id.btn_buy_punch:
                // Built from context rather than getActivity(), unlike the consult cases.
                intent = new Intent(context, GreenChannelActivity.class);
                startActivity(intent);
                break;

            /**
             * 处方扫码
             */
            case R.id.rl_scan:
                // TextUtils.isEmpty is true for null and "", so a missing userName counts as
                // empty. The row then shows a toast asking the user to complete personal info and
                // opens that screen; otherwise it opens CaptureActivity.
                if (TextUtils.isEmpty(AppUtils.getString("userName"))) {
                    AppUtils.showToast((Activity) context, "请完善个人信息");
                    AppUtils.startActivity(new Intent((Activity) context, ImprovePersonaInformationActivity.class));
                } else {
                    AppUtils.startActivity((Activity) context, CaptureActivity.class);
                }
                break;

            case R.id.btn_scan:
                // Same check as the row, but without the toast.
                if (TextUtils.isEmpty(AppUtils.getString("userName"))) {
                    AppUtils.startActivity(new Intent((Activity) context, ImprovePersonaInformationActivity.class));
                } else {
                    AppUtils.startActivity((Activity) context, CaptureActivity.class);
                }
                break;
            /**
             * MDT服务
             */
            case R.id.rl_mdt_serve:
            	AppUtils.startActivity((Activity) context, MDTServeActivity.class);
                break;

            // default is not last, so the purchase case after it is still matched by its id.
            default:
                break;
            
            case R.id.rl_purchase:
            case R.id.btn_purchase:
            	AppUtils.startActivity((Activity)context,PurchaseService.class);
            	break;
            }
        }
    };


    /**
     * 购买服务
     */
    private RelativeLayout purchaseLayout;
    /**
     * Declared here but assigned in createView, so their place in the class does not affect use.
     */
    private Button purchaseButton;
    
}
