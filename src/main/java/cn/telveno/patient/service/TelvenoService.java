/*
 * Unbound background service that syncs the contact book for the phone number saved in
 * preferences. On start, if that phone is not yet recorded, it records it and sends the
 * doctor-group and contact-group requests side by side. The contact-group reply then triggers the
 * friend-list request, whose listener saves friends and broadcasts "action.db.finish". If the
 * phone is already recorded, the same broadcast goes out at once. The listeners read dbHelper,
 * phone and the two lists directly from this object.
 */
package cn.telveno.patient.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.ChatFriendInfo;
import cn.telveno.patient.entity.ContactDoctorGroupListBean;
import cn.telveno.patient.entity.ContactGroupListBean;
import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.entity.PatientDBInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class TelvenoService extends Service {
	private List<String> phoneList;
	ContactDao dbHelper;
	/**
	 * Read in onCreate with a default of "3", and appended to the contact-group list URL.
	 */
	private String groupType;
	Context context;
	String phone;
	List<DoctorDBInfo> doctorList;
	List<PatientDBInfo> patientList;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		groupType = PreferenceUtils.getString(context, "groupType", "3");
		phone = PreferenceUtils.getString(context, "phone", "");
		doctorList = new ArrayList<DoctorDBInfo>();
		patientList = new ArrayList<PatientDBInfo>();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// 获取数据库联系人对象
		dbHelper = new ContactDao(context);
		// 获取数据库联系人电话
		phoneList = dbHelper.getPhones();
		// 判断是否要从新同步通讯录信息
		if (!phoneList.contains(phone)) {
			// 需要重新同步通讯录，记录当前电话
			dbHelper.savePhone(phone);
			// 获取通讯录群组信息
			loadContactGroups();
		} else {
			// 不需要重新加载数据，发送广播通知通讯录页面更新数据
			Intent intent2 = new Intent("action.db.finish");
			sendBroadcast(intent2);
		}
	}

	/**
	 * 加载通讯录数据
	 */
	private void loadContactGroups() {
		RequestParams params = new RequestParams();
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");
		// An empty openId or accessToken only shows a toast; the requests still go out with the
		// empty value.
		if (TextUtils.isEmpty(openId)) {
			AppUtils.showToast(getApplicationContext(), "openid为空");
		}
		if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast(getApplicationContext(), "accessToken为空");
		}
		// Only an empty groupType stops both requests.
		if (TextUtils.isEmpty(groupType)) {
			AppUtils.showToast(getApplicationContext(), "程序异常，请联系开发者");
		} else {
			params.addQueryStringParameter("accessToken", accessToken);
			params.addQueryStringParameter("openId", openId);
			// 请求获取医生群数据
			HttpManager.requestData(HttpMethod.POST, ApiUrls.gclubListUrl,
					params, ContactDoctorGroupListBean.class,
					new DoctorGroupListListener(this, params));
			// 请求获取群组信息
			HttpManager.requestData(HttpMethod.POST, ApiUrls.fgroupListUrl
					+ "/" + groupType, params, ContactGroupListBean.class,
					new GroupListListener(this));
		}
	}

	/**
	 * 获取聊天好友列表信息
	 */
	void loadChatFriends() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		HttpManager.requestData(HttpMethod.POST, ApiUrls.myFriendListUrl,
				params, ChatFriendInfo.class, new FriendListListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
