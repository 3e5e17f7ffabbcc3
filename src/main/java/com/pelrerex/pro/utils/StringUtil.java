/*
 * Formats a string resource with the app's name, read from resources through the application
 * instance, as its first format argument.
 */
package com.pelrerex.pro.utils;

import com.medicatech.pelrerex.playboy.R;
import com.pelrerex.pro.ui.SleepApplication;

public class StringUtil {
    /**
     * The string of strRes with the app's name in its %1$s. appType names the product that the
     * text is for; this build has one product, whose name is app_name.
     */
    public static String stringNameReplace(int strRes, int appType) {
        SleepApplication app = SleepApplication.getInstance();
        // Both strings come from the current configuration, so the name follows the locale in use.
        return app.getString(strRes, app.getString(R.string.app_name));
    }
}
