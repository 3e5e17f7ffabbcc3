/* Stand-in for the umeng social SDK (WeChat sign-in): see SHARE_MEDIA. */
package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

/** The platform handlers that the app adds to the SDK. */
public class SocializeConfig {
    private static final SocializeConfig INSTANCE = new SocializeConfig();
    private UMSsoHandler ssoHandler;

    public static SocializeConfig getSocializeConfig() {
        return INSTANCE;
    }

    public void addHandler(UMSsoHandler handler) {
        ssoHandler = handler;
    }

    /** The handler that an authorisation's activity result goes to; WeChat is the only one. */
    public UMSsoHandler getSsoHandler(int code) {
        // The code is ignored and the last added handler is returned, whereas umeng matches the
        // request code.
        return ssoHandler;
    }
}
