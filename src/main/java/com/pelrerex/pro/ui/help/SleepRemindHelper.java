/*
 * Schedules and saves the bedtime remind through ClockHelper, under an action and a key of its
 * own.
 */
package com.pelrerex.pro.ui.help;

import android.content.Context;

import com.pelrerex.pro.bean.SmartClock;

/** The bedtime remind: kept in the app's config and set with AlarmManager. */
public class SleepRemindHelper {
    public static final String ACTION_SLEEP_REMIND = "com.pelrerex.pro.action.SLEEP_REMIND";

    public static void setRemind(Context context, SmartClock remind) {
        // Its own action keeps this alarm apart from the clock alarm, so neither replaces the
        // other.
        ClockHelper.setAlarm(context, ACTION_SLEEP_REMIND, remind);
    }

    public static void saveConfig2Local(SmartClock remind) {
        ClockHelper.config().edit().putString("sleepRemind", ClockHelper.toJson(remind)).commit();
    }
}
