/*
 * Service purchase screen. createView binds the service name, price, pay-type radio group and pay
 * button, and a press on pay branches on the checked radio button. Alipay and WeChat go through
 * Billing.pay with a text order made from the shown name and price, and report the boolean result
 * as a toast. UnionPay instead posts the name and price to the server behind a loading dialog and
 * leaves the answer to a UnionpayCallback. loadData loads nothing and reports success.
 */
package cn.telveno.patient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import stub.billing.Billing;

/**
 * Acts as the listener for all three clickable views; onClick switches on the view id.
 */
public class PurchaseService extends BaseActivity implements View.OnClickListener {
	private RelativeLayout backLayout;
	private ImageView backButton;
	private TextView serviceNameView;
	private TextView servicePriceView;
	private RadioGroup payTypeGroup;
	private Button payButton;

	LoadingDialog loadingDialog;

	@Override
	protected LoadingViewPager.LoadData loadData() {
		return LoadingViewPager.LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(this, R.layout.activity_purchase_service);
		backLayout = (RelativeLayout) view.findViewById(R.id.rlLeft);
		backButton = (ImageView) view.findViewById(R.id.btnLeft);
		payTypeGroup = (RadioGroup) view.findViewById(R.id.rg_pay_type);
		serviceNameView = (TextView) view.findViewById(R.id.tv_service_name);
		servicePriceView = (TextView) view.findViewById(R.id.tv_service_price);
		payButton = (Button) view.findViewById(R.id.bt_pay);
		bindClickListeners();
		return view;
	}

	private void bindClickListeners() {
		backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlLeft:
		// The back layout and the back arrow both close the screen.
		case R.id.btnLeft:
			this.finish();
			break;
		case R.id.bt_pay:
			handlePayClick();
			break;
		}
	}

	private void handlePayClick() {
		// With no button checked, getCheckedRadioButtonId returns -1, which matches no case, so
		// pressing pay does nothing.
		switch (payTypeGroup.getCheckedRadioButtonId()) {
		case R.id.rb_alipay:
			payByAlipay();
			break;
		case R.id.rb_union_pay:
			// 银联支付由服务器下单，等待其应答
			showPayLoading();
			payByUnionpay();
			break;
		case R.id.rb_wechat_pay:
			payByWechat();
			break;

		}
	}

	private void showPayLoading() {
		// A new dialog is created on each UnionPay press. The other two pay types show none, since
		// they report their result as soon as Billing.pay returns.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
	}

	private void payByUnionpay() {
		RequestParams params = new RequestParams();
		// Token and open id go in the query string and the order in the body. The price is sent as
		// the displayed text, without parsing.
		params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		params.addBodyParameter("serviceName", serviceNameView.getText().toString());
		params.addBodyParameter("price", servicePriceView.getText().toString());
		HttpManager.requestData(HttpMethod.POST, ApiUrls.payUnionpayUrl, params, CodeInfo.class,
				new UnionpayCallback(this));
	}

	private void payByWechat() {
		showPayResult(Billing.pay("wechat", order()));
	}

	private void payByAlipay() {
		showPayResult(Billing.pay("alipay", order()));
	}

	// 订单：服务名称和价格
	private String order() {
		// Joins the two texts with one space, so a name "Consult" and a price "30" give "Consult
		// 30".
		return serviceNameView.getText() + " " + servicePriceView.getText();
	}

	/**
	 * true shows the payment success toast, and false shows the payment not completed toast.
	 */
	final void showPayResult(boolean paid) {
		AppUtils.showToast(this, paid ? "支付成功" : "支付未完成");
	}

}
