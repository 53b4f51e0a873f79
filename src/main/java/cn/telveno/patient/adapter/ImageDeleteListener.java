/*
 * Handles the server's answer after the user confirms deleting a grid image. It reaches the
 * MyGridViewAdapter and the clicked position through the confirm and click listeners that created
 * it, then closes the adapter's loading dialog. On a "0" code it drops that position from the
 * adapter's id, url and thumbnail arrays, so the grid redraws without the image.
 */
package cn.telveno.patient.adapter;

import cn.telveno.patient.activity.CaseUpdateActivity;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

/**
 * Reply to deleting one image of the grid: on success the image leaves the grid (and the case
 * being edited), on failure it stays.
 */
class ImageDeleteListener implements IHttpResponseListener {
    final MyGridViewAdapter.MyOnClickListener.ConfirmDeleteListener confirmListener;

    ImageDeleteListener(MyGridViewAdapter.MyOnClickListener.ConfirmDeleteListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override // cn.telveno.patient.manager.HttpManager.IHttpResponseListener
    public void SucceedParseBean(Object bean) {
        handleDeleteResult((CodeInfo) bean);
    }

    public void handleDeleteResult(CodeInfo codeInfo) {
        MyGridViewAdapter adapter = this.confirmListener.clickListener.adapter;
        int position = this.confirmListener.clickListener.position;
        // The dialog is closed before the code is checked, so it goes away on both outcomes;
        // FailedParseBean does the same.
        adapter.loadingDialog.dismiss();
        if (codeInfo == null || !"0".equals(codeInfo.getCode())) {
            AppUtils.showToast("删除失败");
            return;
        }
        // All three arrays lose the same index, so ids, urls and thumbnails stay aligned by
        // position.
        adapter.ids = without(adapter.ids, position);
        adapter.urls = without(adapter.urls, position);
        adapter.thumbUrls = without(adapter.thumbUrls, position);
        // 编辑中的病历也去掉这张图片，之后重建图片表格时不再出现
        if (adapter.context instanceof CaseUpdateActivity) {
            ((CaseUpdateActivity) adapter.context).caseUpdateBean.data.images.remove(position);
        }
        adapter.notifyDataSetChanged();
        AppUtils.showToast("删除成功");
    }

    private static String[] without(String[] items, int position) {
        // Copies around the removed slot: for [a, b, c] and position 1, a is copied first, then c
        // shifts to index 1, giving [a, c]. position must lie between 0 and items.length - 1.
        String[] rest = new String[items.length - 1];
        System.arraycopy(items, 0, rest, 0, position);
        System.arraycopy(items, position + 1, rest, position, items.length - position - 1);
        return rest;
    }

    @Override // cn.telveno.patient.manager.HttpManager.IHttpResponseListener
    public void FailedParseBean(String error) {
        this.confirmListener.clickListener.adapter.loadingDialog.dismiss();
        AppUtils.showToast("删除失败");
    }
}
