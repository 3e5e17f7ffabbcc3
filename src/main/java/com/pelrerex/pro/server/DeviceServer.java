/*
 * Exposes the user's device to the app; only its type is asked for here.
 */
package com.pelrerex.pro.server;

/** The app's link to the user's device. */
public interface DeviceServer {
    int getDeviceType();
}
