/*
 * Saves the auto-start time to the shared config under RESTON_AUTO_START, in the same JSON form as
 * clocks.
 */
package com.pelrerex.pro.ui.help;

import com.pelrerex.pro.bean.AutoStart;
import com.pelrerex.pro.config.SleepConfig;

public class AutoStartHelper {
    public static void saveConfig2Local(AutoStart autoStart) {
        ClockHelper.config().edit()
                .putString(SleepConfig.RESTON_AUTO_START, ClockHelper.toJson(autoStart)).commit();
    }
}
