/*
 * Turns JSON from the web API into beans and writes some of them straight into GlobalInfo and
 * SleepConfig. Missing fields take org.json's defaults of 0, false or an empty string instead of
 * failing, except where a method checks for presence or throws. The list parsers append to
 * GlobalInfo, and the time parsers share one generic method, so AutoStart and plain clocks read
 * the same fields.
 */
package com.pelrerex.pro.utils;

import com.pelrerex.pro.bean.AutoStart;
import com.pelrerex.pro.bean.Device;
import com.pelrerex.pro.bean.SleepHelperConfig;
import com.pelrerex.pro.bean.SleepMusic;
import com.pelrerex.pro.bean.SmartClock;
import com.pelrerex.pro.bean.UserInfo;
import com.pelrerex.pro.config.SleepConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reads the web API's answers into the beans and into GlobalInfo. */
public class JsonParser {

    /** Sets SleepConfig's socket servers; false where serverInfo lacks one of them. */
    public static boolean parseServerInfo(JSONObject serverInfo) {
        // All four keys must be present; otherwise nothing in SleepConfig changes. A port that is
        // present but not numeric still reads as 0.
        if (!serverInfo.has("socketAddress") || !serverInfo.has("socketPort")
                || !serverInfo.has("longSocketAddress") || !serverInfo.has("longSocketPort")) {
            return false;
        }
        SleepConfig.SOCKETADRESS = serverInfo.optString("socketAddress");
        SleepConfig.SOCKETPORT = serverInfo.optInt("socketPort");
        SleepConfig.Long_SOCKETADRESS = serverInfo.optString("longSocketAddress");
        SleepConfig.Long_SOCKETPORT = serverInfo.optInt("longSocketPort");
        return true;
    }

    /**
     * Reads the three fields that UserInfo.getJsonString writes; the others keep their defaults,
     * and platforms stays empty.
     */
    public static UserInfo parseUserInfo(JSONObject json) {
        UserInfo user = new UserInfo();
        user.userId = json.optInt("userId");
        user.account = json.optString("account");
        user.nickname = json.optString("nickname");
        return user;
    }

    public static UserInfo.ThirdPlatform parsePlatform(JSONObject json) {
        UserInfo.ThirdPlatform platform = new UserInfo.ThirdPlatform();
        platform.platform = json.optInt("platform");
        platform.uid = json.optString("uid");
        platform.nickname = json.optString("nickname");
        return platform;
    }

    /** The first device of the list is the user's bound device; "" leaves none. */
    public static void parseDeviceInfo(String deviceInfo) throws JSONException {
        // deviceInfo must not be null. Invalid JSON, or a first element that is not an object,
        // throws before the assignment, so bleDevice keeps its old value; "[]" clears it.
        JSONArray devices = deviceInfo.isEmpty() ? null : new JSONArray(deviceInfo);
        GlobalInfo.userInfo.bleDevice = devices == null || devices.length() == 0 ? null
                : parseDevice(devices.getJSONObject(0));
    }

    /** The nox that userExt names; none without userExt or a nox in it. */
    public static void parseNoxInfo(JSONObject userExt) {
        // optJSONObject gives null where nox is absent or is not an object, which then clears the
        // user's nox.
        JSONObject nox = userExt == null ? null : userExt.optJSONObject("nox");
        GlobalInfo.userInfo.nox = nox == null ? null : parseDevice(nox);
    }

    private static Device parseDevice(JSONObject json) {
        Device device = new Device();
        device.deviceId = json.optString("deviceId");
        device.deviceName = json.optString("deviceName");
        device.deviceType = json.optInt("deviceType");
        return device;
    }

    /**
     * Appends rather than replaces, so a second call lists every track twice unless the list was
     * cleared first.
     */
    public static void parseSleepMusic(JSONArray jarr) {
        GlobalInfo.sleepMusics.addAll(parseSleepMusic2(jarr));
    }

    public static void parseClockMusic(JSONArray jarr) {
        GlobalInfo.clockMusics.addAll(parseClockMusic2(jarr));
    }

    public static ArrayList<SleepMusic> parseSleepMusic2(JSONArray jarr) {
        return parseMusic(jarr, SleepConfig.MusicType.SleepHelper);
    }

    public static ArrayList<SleepMusic> parseClockMusic2(JSONArray jarr) {
        return parseMusic(jarr, SleepConfig.MusicType.Clock);
    }

    /**
     * Each element must be an object. type comes from the list being read, not from the JSON, and
     * isLoad stays false.
     */
    private static ArrayList<SleepMusic> parseMusic(JSONArray jarr, SleepConfig.MusicType type) {
        ArrayList<SleepMusic> musics = new ArrayList<SleepMusic>();
        for (int i = 0; i < jarr.length(); i++) {
            JSONObject json = jarr.optJSONObject(i);
            SleepMusic music = new SleepMusic();
            music.id = json.optInt("id");
            music.name = json.optString("name");
            music.url = json.optString("url");
            music.type = type.value;
            musics.add(music);
        }
        return musics;
    }

    public static SmartClock parseClock(JSONObject json) {
        return parseTime(json, new SmartClock());
    }

    public static SmartClock parseSleepRemind(JSONObject json) {
        return parseTime(json, new SmartClock());
    }

    public static AutoStart parseAutoStart(JSONObject json) {
        return parseTime(json, new AutoStart());
    }

    /**
     * Fills the instance passed in, so parseAutoStart gets an AutoStart back. weekRepeat keeps
     * only the low 8 bits, e.g. 255 becomes -1; a missing isOpen gives false, which isValidClock
     * then rejects.
     */
    private static <T extends SmartClock> T parseTime(JSONObject json, T clock) {
        clock.id = json.optInt("id");
        clock.hour = json.optInt("hour");
        clock.minute = json.optInt("minute");
        clock.weekRepeat = (byte) json.optInt("weekRepeat");
        clock.isOpen = json.optBoolean("isOpen");
        return clock;
    }

    public static SleepHelperConfig parseSleepHelperConfig(JSONObject json) {
        // sleepRemind stays null here.
        SleepHelperConfig config = new SleepHelperConfig();
        config.isOpen = json.optBoolean("isOpen");
        config.musicId = json.optInt("musicId");
        config.volume = json.optInt("volume");
        config.duration = json.optInt("duration");
        return config;
    }
}
