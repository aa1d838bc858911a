/*
 * Looks for one device by MAC address during a pre-Lollipop scan, reports only the first match and
 * then ends the scan as a success.
 */
package com.alnevex.nutil.baseble.callback.scan;

import android.bluetooth.BluetoothDevice;

import com.alnevex.nutil.baseble.common.State;
import com.alnevex.nutil.baseble.model.BluetoothLeDevice;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 根据Mac地址查找对应 Ble设备的扫描方式
 */
public abstract class PeriodMacScanCallback extends PeriodScanCallback {
    private String mac;
    /**
     * Never reset, so an instance reports at most one device, and later callbacks are ignored.
     */
    private AtomicBoolean found = new AtomicBoolean(false);//是否已找到

    public PeriodMacScanCallback(String mac) {
        this.mac = mac;
        // Throwing here guarantees that onLeScan always has a non-null mac to compare against.
        if (this.mac == null) {
            throw new IllegalArgumentException("start scan, mac can not be null!");
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (found.get()) {
            return;
        }

        // The device address is trimmed and compared ignoring case; the given mac is used
        // untrimmed.
        if ((device != null) && (device.getAddress() != null) && (mac.equalsIgnoreCase(device.getAddress().trim()))) {
            found.set(true);

            // Removes the pending timeout, stops the scan and marks SCAN_SUCCESS before notifying.
            stop();
            if (bluetooth != null) {
                bluetooth.stopLeScan(this);
                bluetooth.setState(State.SCAN_SUCCESS);
            }

            onDeviceFound(new BluetoothLeDevice(device, rssi, scanRecord, System.currentTimeMillis()));
        }
    }
}
