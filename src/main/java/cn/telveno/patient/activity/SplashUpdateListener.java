/*
 * Handles the version check on the splash screen, and either calls goNext to continue or calls
 * showUpdateDialog. On success it copies the server's download URL, note and version onto the
 * activity for the dialog. An isForceUpdate of "0" means an optional update and "1" a forced one.
 * A failed request shows a network toast and continues.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;

import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.LogUtils;
import cn.telveno.patient.utils.PreferenceUtils;

/** Callback for the version-update check happening on the splash screen */
class SplashUpdateListener implements IHttpResponseListener {
	final SplashActivity activity;

	SplashUpdateListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void SucceedParseBean(Object result) {
		handleUpdateResponse((BaseBean) result);
	}

	public void handleUpdateResponse(BaseBean bean) {
		LogUtils.debug("获取数据成功");
		if ("1".equals(bean.code)) {
			activity.loadingDialog.cancel();
			AppUtils.showToast(activity, bean.info);
			activity.goNext();
		}
		if ("0".equals(bean.code) && bean.data != null) {
			activity.loadingDialog.cancel();
			String beanUpdateType = bean.data.isForceUpdate;
			activity.apkUrl = bean.data.downloadUrl;
			activity.updateMessage = bean.data.note;
			activity.skipVersionKey = bean.data.version;
			if (TextUtils.isEmpty(beanUpdateType) || "".equals(beanUpdateType))
				activity.goNext();
			// 非强制升级
			if ("0".equals(beanUpdateType)) {
				activity.forceUpdate = false;
				boolean skipped = PreferenceUtils.getBoolean(activity,
						activity.skipVersionKey, false);
				// An optional update is passed over when a true flag was saved earlier under this
				// version as the key, or when the server version equals versionName. For example,
				// a server version equal to the installed one goes straight on.
				if (skipped
						|| TextUtils.equals(activity.skipVersionKey,
								activity.versionName))
					activity.goNext();
				else
					activity.showUpdateDialog();
			}
			// 强制升级
			if ("1".equals(beanUpdateType)) {
				activity.forceUpdate = true;
				activity.showUpdateDialog();
			}
		}
		// Code "0" with no data carries no update information, so startup continues.
		if ("0".equals(bean.code) && bean.data == null) {
			activity.loadingDialog.cancel();
			activity.goNext();
		}
	}

	@Override
	public void FailedParseBean(String err) {
		activity.loadingDialog.cancel();
		LogUtils.debug("获取数据失败！");
		AppUtils.showToast(activity, "网络异常，检测网络设置！");
		activity.goNext();
	}
}
