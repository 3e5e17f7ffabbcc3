/*
 * A serializable alarm time that JsonParser fills and ClockHelper stores and schedules; AutoStart
 * reuses it unchanged.
 */
package com.pelrerex.pro.bean;

import java.io.Serializable;

/**
 * A time of day with its repeat days: bit 0 of weekRepeat is Monday, up to bit 6 for Sunday, and
 * 0 rings once.
 */
public class SmartClock implements Serializable {
    public int id;
    public int hour;
    public int minute;
    public byte weekRepeat;
    public boolean isOpen;

    public byte getWeekRepeat() {
        return weekRepeat;
    }
}
