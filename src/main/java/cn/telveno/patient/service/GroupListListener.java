/*
 * Handles the contact-group list reply. On code "0" it stamps each group with the service's phone
 * and saves it through the service's ContactDao. It then calls loadChatFriends, so friends are
 * requested only after the groups are stored. Code "1" or a failed parse shows a toast.
 */
package cn.telveno.patient.service;

import cn.telveno.patient.entity.ContactGroupListBean;
import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

import java.util.List;

class GroupListListener implements IHttpResponseListener {
	private List<GroupList> groups;
	final TelvenoService service;

	GroupListListener(TelvenoService service) {
		this.service = service;
	}

	@Override
	public void SucceedParseBean(Object t) {
		handleGroupList((ContactGroupListBean) t);
	}

	@Override
	public void FailedParseBean(String info) {
		AppUtils.showToast(service.getApplicationContext(),
				"获取通讯录列表失败");
	}

	/**
	 * 处理群组信息
	 * 
	 * @param bean
	 */
	public void handleGroupList(ContactGroupListBean bean) {
		if ("1".equals(bean.code)) {// 失败
			AppUtils.showToast(service.getApplicationContext(), bean.info);
		} else if ("0".equals(bean.code)) {// 成功
			groups = bean.data;
			for (GroupList group : groups) {
				group.phone = service.phone;
				service.dbHelper.saveGroup(group);
			}
			// 群组信息加载完毕后，加载好友信息
			service.loadChatFriends();
		}
	}

}
