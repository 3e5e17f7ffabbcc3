/* Stand-in for the umeng social SDK (WeChat sign-in): see SHARE_MEDIA. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/** Authorises the user on a platform and keeps what each authorisation gave. */
public class UMSocialService {
    private final Map<SHARE_MEDIA, Bundle> authorised = new EnumMap<SHARE_MEDIA, Bundle>(SHARE_MEDIA.class);

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    /** Starts the platform's authorisation; its activity result answers listener. */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
            final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        getConfig().getSsoHandler(0).authorize((Activity) context, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA media) {
                listener.onError(e, media);
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA media) {
                authorised.put(media, value);
                listener.onComplete(value, media);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                listener.onCancel(media);
            }
        });
    }

    /** The authorised user's info with status 200, or 401 where nobody is authorised. */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
            SocializeListeners.UMDataListener listener) {
        listener.onStart();
        // The answer comes from the bundle stored at authorisation with no server call, whereas
        // the umeng SDK fetches the profile from the platform.
        Bundle value = authorised.get(platform);
        Map<String, Object> info = new HashMap<String, Object>();
        if (value == null) {
            info.put("error", "not authorised on " + platform);
            listener.onComplete(401, info);
            return;
        }
        for (String key : value.keySet()) {
            info.put(key, value.get(key));
        }
        listener.onComplete(200, info);
    }

    /** Forgets the platform's authorisation. */
    public void deleteOauth(Context context, SHARE_MEDIA platform,
            SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        authorised.remove(platform);
        // This always reports status 200, even when nothing was authorised.
        listener.onComplete(200, new SocializeEntity());
    }
}
