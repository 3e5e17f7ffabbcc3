package com.pelrerex.pro.bean;

/** When the device starts monitoring by itself: a time of day with its repeat days. */
public class AutoStart extends SmartClock {
}
