/*
 * Answers device questions from a Device held by reference, so later edits to that Device show
 * through; it never writes to it.
 */
package com.pelrerex.pro.server.impl;

import com.pelrerex.pro.bean.Device;
import com.pelrerex.pro.server.DeviceServer;

/** A device server that only reads what is known of the device. */
public class OnlyRODeviceServerImpi implements DeviceServer {
    private final Device device;

    public OnlyRODeviceServerImpi(Device device) {
        this.device = device;
    }

    @Override
    public int getDeviceType() {
        return device.deviceType;
    }
}
