/*
 * Passes warnings to Android's Log under the caller's tag.
 */
package com.pelrerex.pro.utils;

import android.util.Log;

public class LogCustom {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
