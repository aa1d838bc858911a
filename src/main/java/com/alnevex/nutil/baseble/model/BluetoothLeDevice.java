/*
 * Holds one scan hit in final fields set by the constructor; only the device has a getter.
 */
package com.alnevex.nutil.baseble.model;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的Ble设备：设备、信号强度、广播数据、发现时间(毫秒)
 */
public class BluetoothLeDevice {
    private final BluetoothDevice device;
    private final int rssi;
    /**
     * The array is kept as passed, so later changes by its owner show here.
     */
    private final byte[] scanRecord;
    private final long timestamp;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
