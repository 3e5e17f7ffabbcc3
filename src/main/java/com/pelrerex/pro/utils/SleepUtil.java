/*
 * Checks the device locale and reloads GlobalInfo's music lists from JSON kept in the CONFIG_USER
 * preferences, one entry per language key. Each load clears its list first, so a missing or
 * unreadable entry leaves the list empty.
 */
package com.pelrerex.pro.utils;

import android.content.Context;

import com.pelrerex.pro.config.SleepConfig;
import com.pelrerex.pro.ui.SleepApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Locale;

public class SleepUtil {
    public static boolean isSimpleChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Both language and country must equal SleepConfig's constants; a matching language with
        // another country gives false.
        return SleepConfig.LANG_ZH.equals(locale.getLanguage())
                && SleepConfig.ZH_CN.equals(locale.getCountry());
    }

    /** GlobalInfo's sleep music again from the copy that the login keeps for lan. */
    public static void loadLocalSleepMusic(String lan) {
        GlobalInfo.sleepMusics.clear();
        // E.g. lan "en" reads the key sleepMusic_en.
        JSONArray jarr = loadLocal("sleepMusic_" + lan);
        if (jarr != null) {
            JsonParser.parseSleepMusic(jarr);
        }
    }

    /** GlobalInfo's alarm music again from the copy that the login keeps for lan. */
    public static void loadLocalClockMusic(String lan) {
        GlobalInfo.clockMusics.clear();
        JSONArray jarr = loadLocal("clockMusic_" + lan);
        if (jarr != null) {
            JsonParser.parseClockMusic(jarr);
        }
    }

    private static JSONArray loadLocal(String key) {
        String saved = SleepApplication.getInstance()
                .getSharedPreferences(SleepConfig.CONFIG_USER, Context.MODE_PRIVATE)
                .getString(key, null);
        try {
            // An absent key and text that is not a JSON array both give null.
            return saved == null ? null : new JSONArray(saved);
        } catch (JSONException e) {
            return null;
        }
    }
}
