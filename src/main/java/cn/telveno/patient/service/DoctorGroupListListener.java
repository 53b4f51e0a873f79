/*
 * Handles the reply to the doctor-group list request sent by TelvenoService. When the reply has
 * code "0", it sends one member request for each group, and each reply goes to a
 * GroupMembersListener bound to that group. The RequestParams used for the list request are reused
 * as-is for every member request.
 */
package cn.telveno.patient.service;

import android.text.TextUtils;

import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.ContactDoctorGroupAddBean;
import cn.telveno.patient.entity.ContactDoctorGroupListBean;
import cn.telveno.patient.entity.GroupToMembers;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

class DoctorGroupListListener implements IHttpResponseListener {
	final TelvenoService service;
	final RequestParams params;

	DoctorGroupListListener(TelvenoService service, RequestParams params) {
		this.service = service;
		this.params = params;
	}

	@Override
	public void SucceedParseBean(Object t) {
		handleGroupList((ContactDoctorGroupListBean) t);
	}

	@Override
	public void FailedParseBean(String info) {
	}

	/**
	 * 处理群组列表请求数据
	 * 
	 * @param bean
	 */
	public void handleGroupList(ContactDoctorGroupListBean bean) {
		if (TextUtils.equals(bean.getCode(), "0")) {
			List<ContactDoctorGroupAddBean> data = bean.getData();
			// The group's easemobId is appended to the members URL. With three groups, three
			// separate requests go out. Any code other than "0" is ignored without a message.
			for (ContactDoctorGroupAddBean dto : data) {
				// 获取群组成员
				HttpManager.requestData(HttpMethod.POST,
						ApiUrls.gclubMembersUrl + "/" + dto.easemobId, params,
						GroupToMembers.class, new GroupMembersListener(this,
								dto));
			}
		}
	}

}
