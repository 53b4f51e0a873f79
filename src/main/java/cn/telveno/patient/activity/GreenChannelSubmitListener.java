/*
 * Handles the green-channel submission response: code "0" shows a success toast and closes
 * GreenChannelActivity, any other code shows the server's info text, and a failed parse is ignored
 * without feedback.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

class GreenChannelSubmitListener implements IHttpResponseListener {
   final GreenChannelActivity greenChannelActivity;

   GreenChannelSubmitListener(GreenChannelActivity activity) {
      this.greenChannelActivity = activity;
   }

   public void SucceedParseBean(Object result) {
      this.handleSubmitResult((CodeInfo)result);
   }

   public void handleSubmitResult(CodeInfo info) {
      if(info.getCode().equals("0")) {
         AppUtils.showToast("提交成功");
         this.greenChannelActivity.finish();
      } else {
         AppUtils.showToast(info.getInfo());
      }

   }

   public void FailedParseBean(String error) {
   }
}
