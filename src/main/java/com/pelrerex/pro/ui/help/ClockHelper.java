/*
 * Stores clocks, the bedtime remind and other settings in one preferences file through config, and
 * schedules the next ring with AlarmManager. setAlarm takes the time from nextTime and pairs it
 * with a broadcast for a single action, so each action holds at most one pending alarm and each
 * new set replaces the old one. AutoStartHelper, SleepHelperService and SleepRemindHelper reuse
 * config, toJson and setAlarm.
 */
package com.pelrerex.pro.ui.help;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelrerex.pro.bean.SmartClock;
import com.pelrerex.pro.config.SleepConfig;
import com.pelrerex.pro.ui.SleepApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/** Keeps the alarm clocks in the app's config and sets the next one with AlarmManager. */
public class ClockHelper {
    public static final String ACTION_CLOCK = "com.pelrerex.pro.action.CLOCK";

    public static void saveClock2Local(SmartClock clock) {
        // One entry per clock id, so saving a clock with an existing id overwrites the earlier
        // one.
        config().edit().putString(SleepConfig.CONFIG_CLOCK + clock.id, toJson(clock)).commit();
    }

    /** A clock rings only while it is on. */
    public static boolean isValidClock(SmartClock clock) {
        return clock != null && clock.isOpen;
    }

    public static void setAlarmClock(Context context, SmartClock clock) {
        setAlarm(context, ACTION_CLOCK, clock);
    }

    public static void cancelAlarm(Context context) {
        alarmManager(context).cancel(alarmIntent(context, ACTION_CLOCK));
    }

    static SharedPreferences config() {
        return SleepApplication.getInstance().getSharedPreferences(SleepConfig.CONFIG_FILENAME,
                Context.MODE_PRIVATE);
    }

    /** A time of day with its repeat days, with the field names that JsonParser reads. */
    static String toJson(SmartClock clock) {
        try {
            // weekRepeat goes in as a signed int, e.g. the byte 0x81 as -127, which the byte cast
            // in parseTime turns back into 0x81.
            return new JSONObject().put("id", clock.id).put("hour", clock.hour)
                    .put("minute", clock.minute).put("weekRepeat", clock.weekRepeat)
                    .put("isOpen", clock.isOpen).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    static void setAlarm(Context context, String action, SmartClock clock) {
        alarmManager(context).set(AlarmManager.RTC_WAKEUP,
                nextTime(clock.hour, clock.minute, clock.weekRepeat), alarmIntent(context, action));
    }

    /**
     * The first moment after now at hour:minute on one of the repeat days (bit 0 is Monday, bit 6
     * Sunday), or on any day where none is set.
     */
    static long nextTime(int hour, int minute, int weekRepeat) {
        // Keeps the seven day bits and drops bit 7 and the sign extension of a negative byte.
        int days = weekRepeat & 0x7f;
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Steps forward one day at a time until the time lies in the future and, where days are
        // set, falls on a set day; (DAY_OF_WEEK + 5) % 7 maps Monday (2) to bit 0 and Sunday (1)
        // to bit 6. E.g. days 0x01 at 7:30, called Wednesday at 10:00, advances to the next Monday
        // at 7:30. Any set bit ends the loop within a week.
        while (calendar.getTimeInMillis() <= now
                || (days != 0 && (days & (1 << ((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7))) == 0)) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent alarmIntent(Context context, String action) {
        // setPackage limits the broadcast to this app; equal intents with request code 0 give the
        // same PendingIntent, which is how cancelAlarm reaches the alarm that setAlarmClock set.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
