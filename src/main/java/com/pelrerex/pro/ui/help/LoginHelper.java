/*
 * Builds the app's DeviceServer from the bleDevice of GlobalInfo.userInfo, so a call made before
 * parseDeviceInfo uses whatever device that user object already held.
 */
package com.pelrerex.pro.ui.help;

import com.pelrerex.pro.server.impl.OnlyRODeviceServerImpi;
import com.pelrerex.pro.ui.SleepApplication;
import com.pelrerex.pro.utils.GlobalInfo;

public class LoginHelper {
    /** The device server of the user's bound device, or none without one. */
    public static void initDeviceServer() {
        SleepApplication.getInstance().setDeviceServer(GlobalInfo.userInfo.bleDevice == null ? null
                : new OnlyRODeviceServerImpi(GlobalInfo.userInfo.bleDevice));
    }
}
