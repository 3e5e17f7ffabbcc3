/*
 * Orders tracks by isLoad alone: an unloaded lhs and a loaded rhs give 1, so rhs sorts first, and
 * equal flags give 0.
 */
package com.pelrerex.pro.utils;

import com.pelrerex.pro.bean.SleepMusic;

import java.util.Comparator;

/** Puts downloaded tracks first; otherwise the order of the list stays. */
public class MusicComparator implements Comparator<SleepMusic> {
    @Override
    public int compare(SleepMusic lhs, SleepMusic rhs) {
        return (rhs.isLoad ? 1 : 0) - (lhs.isLoad ? 1 : 0);
    }
}
