/*
 * Holds the sleep-aiding settings as plain fields that JsonParser fills and SleepHelperService
 * saves; copy moves everything but sleepRemind, which is stored and read on its own.
 */
package com.pelrerex.pro.bean;

/** The sleep-aiding settings: music played to fall asleep by, and the bedtime remind. */
public class SleepHelperConfig {
    public boolean isOpen;
    public int musicId;
    public int volume;
    /** Minutes the music plays. */
    public int duration;
    public SmartClock sleepRemind;

    /** Takes the sleep-aiding settings of another config; the bedtime remind stays. */
    public void copy(SleepHelperConfig config) {
        this.isOpen = config.isOpen;
        this.musicId = config.musicId;
        this.volume = config.volume;
        this.duration = config.duration;
    }
}
