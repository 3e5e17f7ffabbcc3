/*
 * A plain bean for one track, filled by JsonParser and ordered by MusicComparator.
 */
package com.pelrerex.pro.bean;

/** A track of sleep-aiding or alarm music; isLoad marks one that the user has downloaded. */
public class SleepMusic {
    public int id;
    public String name;
    public String url;
    /** SleepConfig.MusicType's value. */
    public byte type;
    public boolean isLoad;
}
