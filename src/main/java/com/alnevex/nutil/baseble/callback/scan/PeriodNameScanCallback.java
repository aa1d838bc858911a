/*
 * Looks for one device by advertised name during a pre-Lollipop scan, reports only the first match
 * and then ends the scan as a success.
 */
package com.alnevex.nutil.baseble.callback.scan;

import android.bluetooth.BluetoothDevice;

import com.alnevex.nutil.baseble.common.State;
import com.alnevex.nutil.baseble.model.BluetoothLeDevice;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 根据设备名称查找对应 Ble设备的扫描方式
 */
public abstract class PeriodNameScanCallback extends PeriodScanCallback {
    private String name;
    /**
     * Never reset, so an instance reports at most one device, and later callbacks are ignored.
     */
    private AtomicBoolean found = new AtomicBoolean(false);//是否已找到

    public PeriodNameScanCallback(String name) {
        this.name = name;
        // Throwing here guarantees that onLeScan always has a non-null name to compare against.
        if (this.name == null) {
            throw new IllegalArgumentException("start scan, name can not be null!");
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (found.get()) {
            return;
        }

        // Only devices that report a name can match; that name is trimmed and compared ignoring
        // case, while the given name is used untrimmed.
        if ((device != null) && (device.getName() != null) && (name.equalsIgnoreCase(device.getName().trim()))) {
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
