/*
 * A serializable record of one bound device, with its auto-start time.
 */
package com.pelrerex.pro.bean;

import java.io.Serializable;

/** A device bound to the account. */
public class Device implements Serializable {
    public String deviceId;
    public String deviceName;
    public int deviceType;
    public AutoStart autoStart;
}
