/*
 * Holds the session as public static fields that the whole app reads and writes. JsonParser
 * appends to the music lists and writes devices into whichever userInfo is current, so
 * setCurrentUserInfo must come before parseDeviceInfo and parseNoxInfo, and the lists must be
 * cleared before a reload.
 */
package com.pelrerex.pro.utils;

import com.pelrerex.pro.bean.SleepHelperConfig;
import com.pelrerex.pro.bean.SleepMusic;
import com.pelrerex.pro.bean.SmartClock;
import com.pelrerex.pro.bean.UserInfo;

import java.util.ArrayList;

/** The session's state, kept for the whole app after login. */
public class GlobalInfo {
    public static UserInfo userInfo = new UserInfo();
    public static boolean isFirstLogin;
    public static boolean mHaveNewFriendRequest;
    public static int mUnReadMessage;
    public static boolean sleepSystem;
    public static boolean chunyu;
    public static ArrayList<UserInfo> friends = new ArrayList<UserInfo>();
    public static ArrayList<UserInfo> members = new ArrayList<UserInfo>();
    public static ArrayList<SleepMusic> sleepMusics = new ArrayList<SleepMusic>();
    public static ArrayList<SleepMusic> clockMusics = new ArrayList<SleepMusic>();
    public static ArrayList<SmartClock> clocks = new ArrayList<SmartClock>();
    public static SleepHelperConfig sleepConfig = new SleepHelperConfig();

    public static void setCurrentUserInfo(UserInfo user) {
        // Replaces the reference only; the old object keeps its own devices.
        userInfo = user;
    }
}
