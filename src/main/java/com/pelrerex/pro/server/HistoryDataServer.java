/*
 * Talks to the server about sleep history from background threads: one call reports the record
 * count through a Handler, and another resends the records kept in preferences after a failed
 * upload. Both go through post, which turns any failure into null, so callers learn only of
 * success or of nothing.
 */
package com.pelrerex.pro.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.pelrerex.pro.config.SleepConfig;
import com.pelrerex.pro.config.WebUrlConfig;
import com.pelrerex.pro.ui.SleepApplication;
import com.pelrerex.pro.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** The sleep history on the server. */
public class HistoryDataServer {
    /** Where the records whose upload failed wait, a JSON array under each user's id. */
    public static final String ERR_HISTORY = "errHistory";

    /** On a thread of its own, sends the server's count of history records as message what. */
    public void getHistroySizeByThread(final Handler handler, final int what) {
        new Thread() {
            @Override
            public void run() {
                // A failed request sends no message at all; a success without a count gives arg1
                // 0.
                JSONObject data = post(WebUrlConfig.DOWNLOAD_HISTORYCOUNT, null);
                if (data != null) {
                    handler.obtainMessage(what, data.optInt("count"), 0).sendToTarget();
                }
            }
        }.start();
    }

    /** On a thread of its own, uploads the user's records whose upload failed before. */
    public void uploadErrHistory(final int userId) {
        final SharedPreferences pref = SleepApplication.getInstance()
                .getSharedPreferences(ERR_HISTORY, Context.MODE_PRIVATE);
        // Read on the calling thread, so the thread uploads the snapshot taken here.
        final String records = pref.getString(String.valueOf(userId), null);
        if (records == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                HashMap<String, String> args = new HashMap<String, String>();
                args.put("history", records);
                // The entry is removed only after a successful answer that carries a data object;
                // otherwise it stays for the next call.
                if (post(WebUrlConfig.URL_UPLOAD_HISTORY, args) != null) {
                    pref.edit().remove(String.valueOf(userId)).commit();
                }
            }
        }.start();
    }

    /** The data of a status-0 answer, or null. */
    private static JSONObject post(String url, HashMap<String, String> args) {
        String res = HttpUtil.sendPost(url, args);
        try {
            // Gives null for no answer, for text that is not JSON, for a status other than
            // STATUS_SUCCESS, or for a success that has no data object.
            JSONObject json = res == null ? null : new JSONObject(res);
            return json == null || json.optInt("status") != SleepConfig.STATUS_SUCCESS ? null
                    : json.optJSONObject("data");
        } catch (JSONException e) {
            return null;
        }
    }
}
