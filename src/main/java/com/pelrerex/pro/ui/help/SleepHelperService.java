/*
 * Writes the sleep-aiding settings and an over flag into ClockHelper's shared config with
 * synchronous commits.
 */
package com.pelrerex.pro.ui.help;

import com.pelrerex.pro.bean.SleepHelperConfig;

import org.json.JSONException;
import org.json.JSONObject;

/** The sleep-aiding settings and state, kept in the app's config. */
public class SleepHelperService {
    public static final String KEY_SLEEP_HELPER_OVER = "sleepHelperOver";

    public static void saveConfig2Local(SleepHelperConfig config) {
        try {
            // The same fields and names that parseSleepHelperConfig reads; sleepRemind is left out
            // here and saved by SleepRemindHelper under its own key.
            String json = new JSONObject().put("isOpen", config.isOpen)
                    .put("musicId", config.musicId).put("volume", config.volume)
                    .put("duration", config.duration).toString();
            ClockHelper.config().edit().putString("sleepAiding", json).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Marks the sleep-aiding session as over, or not. */
    public static void setSleepHelperOver(boolean over) {
        ClockHelper.config().edit().putBoolean(KEY_SLEEP_HELPER_OVER, over).commit();
    }
}
