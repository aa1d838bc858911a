/*
 * Holds the system BluetoothAdapter taken from BluetoothManager and passes scan calls straight to
 * it. The startLeScan and stopLeScan pair uses the adapter's own LeScan API, while startScan,
 * startFilteredScan and stopScan go to its BluetoothLeScanner. No scan state is tracked here, so
 * each stop call must get the same callback object its start call used.
 */
package com.alnevex.nutil.baseble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.alnevex.nutil.baseble.common.State;

import java.util.List;

/**
 * 蓝牙扫描入口：系统5.0以下用BluetoothAdapter的LeScan，5.0以上用BluetoothLeScanner
 */
public class ViseBluetooth {
    private final BluetoothAdapter adapter;
    private State state;

    public ViseBluetooth(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
    }

    public void setState(State state) {
        this.state = state;
    }

    public void startLeScan(BluetoothAdapter.LeScanCallback callback) {
        adapter.startLeScan(callback);
    }

    public void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        adapter.stopLeScan(callback);
    }

    public void startScan(ScanCallback callback) {
        // The scanner is fetched afresh on each call rather than kept.
        adapter.getBluetoothLeScanner().startScan(callback);
    }

    public void startFilteredScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        adapter.getBluetoothLeScanner().startScan(filters, settings, callback);
    }

    public void stopScan(ScanCallback callback) {
        adapter.getBluetoothLeScanner().stopScan(callback);
    }
}
