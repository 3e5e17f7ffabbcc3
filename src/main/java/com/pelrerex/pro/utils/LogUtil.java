/*
 * Logs under one fixed tag, at debug level for logTemp and at info level for showMsg.
 */
package com.pelrerex.pro.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "SleepLog";

    public static void logTemp(String msg) {
        Log.d(TAG, msg);
    }

    public static void showMsg(String msg) {
        Log.i(TAG, msg);
    }
}
