/*
 * Stand-in for DeviceControl of the Nokia UI API, which no registry serves. The vibrator is a
 * device, so startVibra only lets the calling code run.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    public static void startVibra(int frequency, long duration) {
    }
}
