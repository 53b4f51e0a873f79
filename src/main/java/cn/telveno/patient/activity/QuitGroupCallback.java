/*
 * Handles the server reply to the group-quit request from ChatMsgSttingActivity, and dismisses the
 * loading dialog in every case. Code "0" deletes the group and this user's membership locally,
 * then deletes the group's conversation. Result 90 is set and the activity finished only when both
 * deletions return true. Any other code, or a failed request, shows a toast.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;

import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import com.easemob.chat.EMChatManager;

class QuitGroupCallback implements HttpManager.IHttpResponseListener {

    final ChatMsgSttingActivity activity;
    final String userName;

    QuitGroupCallback(final ChatMsgSttingActivity activity, final String userName) {
        this.activity = activity;
        this.userName = userName;
    }


    @Override
    public void SucceedParseBean(Object result) {
        handleResult((CodeInfo) result);
    }

    public void handleResult(CodeInfo info){
        activity.loadingDialog.dismiss();
        if(TextUtils.equals(info.getCode(), "0")){
            // The && short-circuits, so if the local delete returns false the conversation is not
            // deleted.
            if(activity.dataManager.deleteGroupAndMembers(activity.groupId, userName)
                    && EMChatManager.getInstance().deleteConversation(activity.group.easemobId, true, true))
            {
                activity.setResult(90);
                activity.finish();
            }
            activity.refreshMembers();
            return;
        }else{
            AppUtils.showToast(activity, info.getInfo());
            return;
        }
    }

    @Override
    public void FailedParseBean(String message) {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, message);
    }
}
