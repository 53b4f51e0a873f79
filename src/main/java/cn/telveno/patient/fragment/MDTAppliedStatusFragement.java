/*
 * Shows an MDT order's progress as a staged timeline and lets the patient view the order notice,
 * evaluate a finished consultation or apply again. initData takes the application entity from the
 * host activity, and loadStatus posts its order id to the status endpoint. On success the parsed
 * order is kept in orderData, and showStatus reveals the steps up to the current status and fills
 * in their dates. The action button's text doubles as state: onClick compares it to choose between
 * opening the evaluation screen and returning home. After a successful evaluation,
 * onActivityResult reloads the status.
 */
package cn.telveno.patient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.activity.MDTAppliedDetailActivity;
import cn.telveno.patient.activity.MDTEvaluate;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseFragment;
import cn.telveno.patient.entity.MDTAppliedStatusEntity;
import cn.telveno.patient.entity.MDTServiceApplyListDomain;
import cn.telveno.patient.entity.TypeEnum;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.DateUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.MDTNoticeDialog;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * MDT申请状态
 */

public class MDTAppliedStatusFragement extends BaseFragment implements
		OnClickListener {
	/**
	 * Timeline views; showStatus only ever makes them VISIBLE, so a reload never hides a step
	 * already shown.
	 */
	private RelativeLayout progressLayout;
	private TextView submitLabelView;
	private TextView statusLabelView;
	private TextView createTimeView;
	private RelativeLayout confirmStepLayout;
	private TextView labelView1;
	private TextView labelView2;
	private TextView confirmFilesTimeView;
	private ImageView stepIconView;
	private View connectorLine1;
	private ImageView checkOutIconView;
	private RelativeLayout confirmLayout;
	private Button viewNoticeButton;
	private RelativeLayout evaluateLayout;
	private TextView evaluateLabelView;
	private TextView commentStatusView;
	private TextView consultationFinishTimeView;
	private ImageView consultationIconView;
	private View connectorLine2;
	private ImageView extraIconView;
	private RelativeLayout commentLayout;
	private Button actionButton;

	public MDTAppliedStatusFragement() {

	}

	LoadingDialog loadingDialog;
	
	/**
	 * Notice remarks copied from the order in showStatus, only when the order carries a notice.
	 */
	private String remarks;
	/**
	 * Order from the last successful load, passed as the "data" extra when the notice screen
	 * opens.
	 */
	MDTAppliedStatusEntity.DataEntity orderData;
	/**
	 * Application entity from the host; it supplies the order id for loadStatus and is passed on
	 * to MDTEvaluate.
	 */
	MDTServiceApplyListDomain.DataEntity applyEntity;

	private ImageView confirmIconView;
	private ImageView evaluateIconView;
	private ImageView overIconView;

	@Override
	protected View createView(LayoutInflater inflater) {
		View contentView = AppUtils.inflate(context,
				R.layout.fragment_mdt_applied_status);
		bindViews(contentView);
		return contentView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The host must be MDTAppliedDetailActivity or the cast throws; with a null entity no
		// request is made and the buttons never get listeners.
		applyEntity = ((MDTAppliedDetailActivity) getActivity()).getDataEntity();
		if(applyEntity != null){
			loadStatus(applyEntity.mdtOrderId);
		}
	}

	private void bindViews(View contentView) {
		progressLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_case_progress);// 进度
		submitLabelView = (TextView) contentView.findViewById(R.id.tv_submit);// 提交文件
		statusLabelView = (TextView) contentView.findViewById(R.id.tv_wait);// 等待状态
		createTimeView = (TextView) contentView.findViewById(R.id.tv_time1);// 创建时间
		confirmStepLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_case_progress_step2);// 确认资料布局
		labelView1 = (TextView) contentView
				.findViewById(R.id.rl_case_progress_step2_tv1);// 确认资料布局文本提示
		labelView2 = (TextView) contentView
				.findViewById(R.id.rl_case_progress_step2_tv2);// 确认资料布局文本提示
		confirmFilesTimeView = (TextView) contentView
				.findViewById(R.id.tv_time2);// 确认资料时间
		stepIconView = (ImageView) contentView
				.findViewById(R.id.iv_case_status_confirm);
		connectorLine1 = (View) contentView
				.findViewById(R.id.view_case_status_1);
		checkOutIconView = (ImageView) contentView
				.findViewById(R.id.iv_check_out);
		confirmLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_case_progress_check_out);
		viewNoticeButton = (Button) contentView
				.findViewById(R.id.bt_case_check_out_view_notice);

		evaluateLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_case_progress_step3);
		evaluateLabelView = (TextView) contentView
				.findViewById(R.id.rl_case_progress_step3_tv);
		commentStatusView = (TextView) contentView.findViewById(R.id.tv_wait2);
		consultationFinishTimeView = (TextView) contentView
				.findViewById(R.id.tv_time3);
		consultationIconView = (ImageView) contentView
				.findViewById(R.id.iv_case_status_wait);
		connectorLine2 = (View) contentView.findViewById(R.id.view_case_status_2);
		extraIconView = (ImageView) contentView.findViewById(R.id.iv_uploading);

		commentLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_case_progress_uploading);

		actionButton = (Button) contentView.findViewById(R.id.bt_go_to_pay);
		confirmIconView = (ImageView) contentView.findViewById(R.id.iv_status);
		evaluateIconView = (ImageView) contentView
				.findViewById(R.id.iv_status2);
		// This uses the same id as consultationIconView, so both fields hold the same ImageView.
		overIconView = (ImageView)contentView.findViewById(R.id.iv_case_status_wait);
	}

	private void loadStatus(int id) {
		// The dialog is created before the credential checks. An empty openId or accessToken shows
		// a toast and returns before the dialog is shown or any request is sent. openId is checked
		// first, so when both are empty only its toast appears.
		loadingDialog = new LoadingDialog(getActivity());
		RequestParams params = new RequestParams();
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");
		if (TextUtils.isEmpty(openId)) {
			AppUtils.showToast("openid为空");
			return;
		}
		if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast("accessToken为空");
			return;
		}

		// The request is skipped entirely when the activity is gone, and the callbacks check the
		// host again before touching the window or the views.
		if (getActivity() != null && !getActivity().isFinishing()) {
			loadingDialog.show();
			params.addQueryStringParameter("accessToken", accessToken);
			params.addQueryStringParameter("openId", openId);
			// The order id becomes a path segment, e.g. id 7 gives mdtOrderStatusUrl + "/7"; the
			// body is parsed into MDTAppliedStatusEntity.
			HttpManager.requestData(HttpMethod.POST, ApiUrls.mdtOrderStatusUrl + "/"
					+ id, params, MDTAppliedStatusEntity.class,
					new HttpManager.IHttpResponseListener() {

						@Override
						public void SucceedParseBean(Object obj) {
							Activity host = getActivity();
							if (host == null || host.isFinishing()) {
								return;
							}
							// The bound views must still exist; without a view, nothing is
							// rendered but the dialog is still dismissed.
							if (obj instanceof MDTAppliedStatusEntity && getView() != null) {
								MDTAppliedStatusEntity dto = (MDTAppliedStatusEntity) obj;
								orderData = dto.data;
								showStatus(dto.data, applyEntity);

							}
							loadingDialog.dismiss();

						}

						@Override
						public void FailedParseBean(String msg) {
							Activity host = getActivity();
							if (host == null || host.isFinishing()) {
								return;
							}
							loadingDialog.dismiss();
						}
					});
		}

	}

	/**
	 * Picks one branch by comparing the status to TypeEnum values, and each later stage reveals
	 * the earlier steps plus its own. Dates are formatted as yyyy-MM-dd, e.g. a create time shows
	 * as year-month-day. A status matching none of the five values reveals nothing, but the
	 * remarks and click listeners below are still set.
	 */
	final void showStatus(MDTAppliedStatusEntity.DataEntity data, MDTServiceApplyListDomain.DataEntity applyEntity) {		
		if(data.getStatus() == TypeEnum.MDT_CHECK_OUT.getValue())
		{
			/**
			 * 申请已提交 / 资料准备中
			 */
			checkOutIconView.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.VISIBLE);
			createTimeView.setText(DateUtils.formatDate(data.getCreateTime(),
					"yyyy-MM-dd"));
		} else if (data.getStatus() == TypeEnum.MDT_DATA_PREPARED.getValue()) {
			stepIconView.setVisibility(View.VISIBLE);//确定资料图标
			confirmIconView.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.VISIBLE);//进度
			confirmStepLayout.setVisibility(View.VISIBLE);//确定资料
			connectorLine1.setVisibility(View.VISIBLE);

			createTimeView.setText(DateUtils.formatDate(data.getCreateTime(),
					"yyyy-MM-dd"));
			confirmFilesTimeView.setText(DateUtils.formatDate(
					data.getConfirmFilesTime(), "yyyy-MM-dd"));

		} else if (data.getStatus() == TypeEnum.MDT_CONFIRM.getValue()) {
			stepIconView.setVisibility(View.VISIBLE);
			confirmIconView.setVisibility(View.VISIBLE);
			connectorLine1.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.VISIBLE);
			confirmStepLayout.setVisibility(View.VISIBLE);
			createTimeView.setText(DateUtils.formatDate(data.getCreateTime(),
					"yyyy-MM-dd"));
			confirmFilesTimeView.setText(DateUtils.formatDate(
					data.getConfirmFilesTime(), "yyyy-MM-dd"));

		} else if (data.getStatus() == TypeEnum.MDT_OVER.getValue()) {
			/**
			 * 专家还没评论
			 */
			stepIconView.setVisibility(View.VISIBLE);
			overIconView.setVisibility(View.VISIBLE);
			
			connectorLine1.setVisibility(View.VISIBLE);
			connectorLine2.setVisibility(View.VISIBLE);
			evaluateIconView.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.VISIBLE);
			confirmStepLayout.setVisibility(View.VISIBLE);
			evaluateLayout.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.VISIBLE);
			createTimeView.setText(DateUtils.formatDate(data.getCreateTime(),
					"yyyy-MM-dd"));
			confirmFilesTimeView.setText(DateUtils.formatDate(
					data.getConfirmFilesTime(), "yyyy-MM-dd"));
			consultationFinishTimeView.setText(DateUtils.formatDate(
					data.getConsultationFinishTime(), "yyyy-MM-dd"));
			// With this label, onClick opens the evaluation screen.
			actionButton.setText("去评价");
		} else if (data.getStatus() == TypeEnum.MDT_ALREADY_COMMENT.getValue()){
			
			// An application status of 1 greys out and disables the action button, so apply-again
			// cannot be triggered; any other value leaves it enabled.
			if(applyEntity.getStatus() == 1){
				actionButton.setBackgroundColor(getResources().getColor(R.color.gray));
				actionButton.setEnabled(false);
			}
			
			stepIconView.setVisibility(View.VISIBLE);
			overIconView.setVisibility(View.VISIBLE);
			
			connectorLine1.setVisibility(View.VISIBLE);
			connectorLine2.setVisibility(View.VISIBLE);
			evaluateIconView.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.VISIBLE);
			confirmStepLayout.setVisibility(View.VISIBLE);
			evaluateLayout.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.VISIBLE);
			createTimeView.setText(DateUtils.formatDate(data.getCreateTime(),
					"yyyy-MM-dd"));
			confirmFilesTimeView.setText(DateUtils.formatDate(
					data.getConfirmFilesTime(), "yyyy-MM-dd"));
			consultationFinishTimeView.setText(DateUtils.formatDate(
					data.getConsultationFinishTime(), "yyyy-MM-dd"));
			actionButton.setText("再次申请");
			commentStatusView.setText("已评论");
		}
		
		if(data.getMdtOrderHasNotice() != null){
			remarks = data.getMdtOrderHasNotice().getRemarks();
		}

		// Listeners are attached only here, so the buttons do nothing until a status load
		// succeeds; a reload just sets the same listener again.
		viewNoticeButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.bt_case_check_out_view_notice://查看提醒
			intent = new Intent(context, MDTNoticeDialog.class);
			bundle = new Bundle();
			bundle.putSerializable("data", orderData);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.bt_go_to_pay:
			// The label set in showStatus picks the action: the apply-again text goes home, and
			// any other text, including the layout's own label, opens MDTEvaluate.
			if(TextUtils.equals(actionButton.getText(), "再次申请")) {
				/**
				 * 再次申请
				 */
				intent = new Intent(context, HomeActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing HomeActivity
				// in the task instead of stacking a new one; the onceapplymdt extra goes along as
				// true.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("onceapplymdt", true);
				startActivity(intent);
			} else {
				intent = new Intent(context, MDTEvaluate.class);
				bundle = new Bundle();
				bundle.putSerializable("data", applyEntity);
				intent.putExtras(bundle);
				// Request code 100 is the one onActivityResult checks.
				startActivityForResult(intent, 100);		
			}

			break;
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request 100 reloads; a cancelled evaluation leaves the page as it is.
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			// Reloads so the page shows the commented state after a successful evaluation, and
			// tells the list of applications (request code 20) to reload too.
			loadStatus(applyEntity.mdtOrderId);
			getActivity().setResult(Activity.RESULT_OK);
		}
	}

}
