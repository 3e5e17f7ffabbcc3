/*
 * Checks whether an activity can still be used for UI work, with null counting as gone.
 */
package com.pelrerex.pro.utils;

import android.app.Activity;

public class ActivityUtil {
    /** True while the activity is neither finishing nor destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
