/* Stand-in for the umeng social SDK (WeChat sign-in): see SHARE_MEDIA. */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * A platform's single sign-on: its authorisation runs as an activity for a result, which the app
 * hands back through authorizeCallBack.
 */
public abstract class UMSsoHandler {
    public static final int REQUEST_CODE = 5650;
    private SocializeListeners.UMAuthListener waiting;

    protected abstract SHARE_MEDIA getPlatform();

    protected abstract Intent getAuthorizeIntent();

    public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
        waiting = listener;
        activity.startActivityForResult(getAuthorizeIntent(), REQUEST_CODE);
    }

    /**
     * Answers the waiting listener: RESULT_OK with the extras uid, openid and nickname completes
     * with them, RESULT_CANCELED cancels, any other result is an error.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        SocializeListeners.UMAuthListener listener = waiting;
        waiting = null;
        if (listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle value = new Bundle();
            for (String key : new String[] { "uid", "openid", "nickname" }) {
                value.putString(key, data.getStringExtra(key));
            }
            listener.onComplete(value, getPlatform());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel(getPlatform());
        } else {
            listener.onError(new SocializeException("authorisation failed: " + resultCode),
                    getPlatform());
        }
    }
}
