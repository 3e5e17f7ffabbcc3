/* Stand-in for the umeng social SDK (WeChat sign-in): see SHARE_MEDIA. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

/** WeChat's sign-on: its authorisation is the activity that answers ACTION_AUTHORIZE. */
public class UMWXHandler extends UMSsoHandler {
    public static final String ACTION_AUTHORIZE = "com.umeng.socialize.weixin.AUTHORIZE";
    private final String appId;

    public UMWXHandler(Context context, String appId, String appSecret) {
        // The context and appSecret are ignored in this stub; only appId reaches the intent,
        // whereas umeng's handler uses them with WeChat's own SDK.
        this.appId = appId;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().addHandler(this);
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.WEIXIN;
    }

    @Override
    protected Intent getAuthorizeIntent() {
        return new Intent(ACTION_AUTHORIZE).putExtra("appId", appId);
    }
}
