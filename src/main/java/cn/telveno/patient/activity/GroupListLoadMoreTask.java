package cn.telveno.patient.activity;

import cn.telveno.patient.entity.ContactDoctorGroupAddBean;
import cn.telveno.patient.utils.AppUtils;

import java.util.List;

/**
 * Loads the next page, using the number of groups shown as the offset. For example, with rows 0–19
 * shown, it asks for offset 20.
 */
class GroupListLoadMoreTask implements Runnable {
    final ContactDoctorGroupListActivity activity;
    GroupListLoadMoreTask(ContactDoctorGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<ContactDoctorGroupAddBean> temp = activity.groupManager.getGroupChats(activity.groups.size());
        if (temp != null && temp.size() > 0) {
            activity.groups.addAll(temp);
            activity.groupAdapter.notifyDataSetChanged();
            AppUtils.showToast(ContactDoctorGroupListActivity.instance, "数据加载完成");
        } else {
            AppUtils.showToast(ContactDoctorGroupListActivity.instance, "没有更多数据");
        }
        // The loading flag is cleared in both branches, so the user can try again after "no more
        // data".
        activity.refreshLayout.setLoading(false);
    }
}
