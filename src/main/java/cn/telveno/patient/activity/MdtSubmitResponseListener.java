/*
 * Handles the reply to an MDT submission from MDTServeActivity. Code "0" shows a success toast and
 * closes the screen; any other code shows the server's info.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class MdtSubmitResponseListener implements HttpManager.IHttpResponseListener {
    final MDTServeActivity activity;

    MdtSubmitResponseListener(MDTServeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object response) {
        CodeInfo codeInfo = (CodeInfo) response;
        handleSubmitResult(codeInfo);
    }

    /**
     * A parse failure produces no message and leaves the screen open.
     */
    @Override
    public void FailedParseBean(String msg) {

    }

    public void handleSubmitResult(CodeInfo codeInfo) {
        String code = codeInfo.getCode();
        // equals is called on getCode(), so the code must not be null here.
        if (code.equals("0")) {
            AppUtils.showToast("提交成功");
            activity.finish();
        } else {
            AppUtils.showToast(codeInfo.getInfo());
        }
    }
}
