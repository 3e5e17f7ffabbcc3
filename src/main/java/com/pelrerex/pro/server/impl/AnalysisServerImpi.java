/*
 * Downloads the advice comments once the caller reports a version newer than the stored one, and
 * keeps the answer's data object and its version in the adviceComment preferences. The HTTP call
 * blocks the calling thread.
 */
package com.pelrerex.pro.server.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrerex.pro.config.SleepConfig;
import com.pelrerex.pro.config.WebUrlConfig;
import com.pelrerex.pro.server.AnalysisServer;
import com.pelrerex.pro.ui.SleepApplication;
import com.pelrerex.pro.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisServerImpi implements AnalysisServer {
    public static final String PREF_NAME = "adviceComment";

    @Override
    public void DownCommentDataFromServer(int version) {
        SharedPreferences pref = SleepApplication.getInstance().getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        // A missing stored version counts as 0, so versions 0 and below never download.
        if (version <= pref.getInt("version", 0)) {
            return;
        }
        String res = HttpUtil.sendPost(WebUrlConfig.DOWNLOAD_ADVICECOMMENT, null);
        try {
            JSONObject json = res == null ? null : new JSONObject(res);
            if (json != null && json.optInt("status") == SleepConfig.STATUS_SUCCESS) {
                JSONObject data = json.getJSONObject("data");
                // The stored version comes from the answer and falls back to the argument: with 3
                // stored, a call with 5 and an answer of version 4 stores 4, so a later call with
                // 5 downloads again.
                pref.edit().putInt("version", data.optInt("version", version))
                        .putString("data", data.toString()).commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
