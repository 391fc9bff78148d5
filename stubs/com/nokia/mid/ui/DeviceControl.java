package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API's DeviceControl, which no registry serves. The phone's lights are
 * a device that the emulator does not have, so setting them does nothing.
 */
public class DeviceControl {

    private DeviceControl() {
    }

    public static void setLights(int num, int level) {
    }
}
