/*
 * Turns the server's reply for one hospital stay into the detail screen. On code "0" it keeps the
 * bean on the activity, rebuilds the values list that InfoListAdapter reads, sets a new adapter
 * and fills the header texts and avatar. A null bean, another code or a failed request only closes
 * the loading dialog and shows a toast.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;

import cn.telveno.patient.entity.MyHosiDetailBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.DateUtils;

import com.lidroid.xutils.BitmapUtils;

/**
 * Shows the hospital stay that MyHosiDetailActivity asked for: its rows in the order of the
 * activity's labels, the admission date and the doctor in charge.
 */
class HosiDetailCallback implements IHttpResponseListener<MyHosiDetailBean> {
	final MyHosiDetailActivity activity;

	HosiDetailCallback(MyHosiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void SucceedParseBean(MyHosiDetailBean bean) {
		activity.loadingDialog.dismiss();
		// A null bean has no info text, so the fixed failure text is shown instead.
		if (bean == null || !"0".equals(bean.getCode())) {
			AppUtils.showToast(activity, bean == null ? "加载失败" : bean.getInfo());
			return;
		}
		activity.detailBean = bean;
		MyHosiDetailBean.Data data = bean.getData();
		// Cleared first so a repeated load does not add a second set of rows; the order of the
		// adds sets each row's index.
		activity.values.clear();
		activity.values.add(data.getPatientName());
		// Sex "1" shows the male label; every other value, null included, shows the female one.
		activity.values.add("1".equals(data.getSex()) ? "男" : "女");
		activity.values.add(date(data.getBirthday()));
		activity.values.add(data.getMobile());
		activity.values.add(data.getDiagnosticInformation());
		activity.values.add(data.getHospitalName());
		activity.values.add(data.getReservationDepartment());
		activity.values.add(data.getInChargeDoctorName());
		activity.values.add(date(data.getVisitTime()));
		activity.values.add(data.getNote());
		activity.infoAdapter = new InfoListAdapter(activity);
		activity.infoListView.setAdapter(activity.infoAdapter);

		activity.admissionDateView.setText(date(data.getEstimatedAdmissionTime()));
		activity.headerView.setText(data.getInChargeDoctorName());
		activity.secondaryView.setText(data.getHospitalName());
		activity.tertiaryView.setText(data.getReservationDepartment());
		// Without a photo address the avatar keeps whatever image it already had.
		if (!TextUtils.isEmpty(data.getPhoto())) {
			new BitmapUtils(activity).display(activity.avatarView, data.getPhoto());
		}
	}

	/** Epoch milliseconds as yyyy-MM-dd; empty when there are none. */
	private static String date(String millis) {
		// Long.parseLong throws NumberFormatException for text that is not a whole number.
		return TextUtils.isEmpty(millis) ? "" : DateUtils.formatDate(Long.parseLong(millis), "yyyy-MM-dd");
	}

	@Override
	public void FailedParseBean(String reason) {
		activity.loadingDialog.dismiss();
		AppUtils.showToast(activity, reason);
	}
}
