/*
 * Customizes share content so that only a share to the platform named "WechatMoments" gets a fixed
 * promotional title; every other platform keeps its parameters unchanged.
 */
package cn.telveno.patient.fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

class WechatShareCustomizer implements ShareContentCustomizeCallback {
    final SelfFragment selfFragment;

    WechatShareCustomizer(SelfFragment selfFragment) {
        this.selfFragment = selfFragment;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams shareParams) {
        if ("WechatMoments".equals(platform.getName()))
            shareParams.setTitle("“晴木-提供肿瘤多科室专家团队（MDT）会诊服务。治疗方案更科学。你下载试试”");
    }
}
