/*
 * BLE scan callback for the pre-Lollipop BluetoothAdapter.LeScanCallback API that can also drive
 * its own scan through ViseBluetooth. scan() starts a scan with an optional main-looper timeout,
 * or stops the scan when periodic is false. Every onLeScan result is wrapped unfiltered into a
 * BluetoothLeDevice, and subclasses override onLeScan to filter.
 */
package com.alnevex.nutil.baseble.callback.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alnevex.nutil.baseble.ViseBluetooth;
import com.alnevex.nutil.baseble.common.State;
import com.alnevex.nutil.baseble.model.BluetoothLeDevice;

/**
 * 系统5.0 以下 针对扫描设置的一些回调方法
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class PeriodScanCallback implements BluetoothAdapter.LeScanCallback {
    protected ViseBluetooth bluetooth;

    /**
     * Per-instance main-looper handler carrying only the timeout runnable, which stop() and the
     * stop branch of scan() clear.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Timeout in milliseconds; zero or below, including the default -1, schedules no timeout.
     */
    protected int period = -1;  //单位：毫秒
    protected boolean periodic = true;//是否开始扫描
    protected boolean scanning = false;//是否正在扫描

    public ViseBluetooth getBluetooth() {
        return bluetooth;
    }

    public PeriodScanCallback setBluetooth(ViseBluetooth bluetooth) {
        this.bluetooth = bluetooth;
        return this;
    }

    public PeriodScanCallback setPeriod(int period) {
        this.period = period;
        return this;
    }

    public PeriodScanCallback setPeriodic(boolean periodic) {
        this.periodic = periodic;
        return this;
    }

    public boolean isScanning() {
        return scanning;
    }

    public int getPeriod() {
        return period;
    }

    public void scan() {
        if (periodic) {
            // A repeat call while scanning is ignored, so no second timeout is posted.
            if (scanning) {
                return;
            }

            if (period > 0) {
                // With a period of 5000, five seconds later the scan stops with SCAN_TIMEOUT set
                // and onScanFinished is called.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanning = false;
                        if (bluetooth != null) {
                            bluetooth.setState(State.SCAN_TIMEOUT);
                            bluetooth.stopLeScan(PeriodScanCallback.this);
                        }
                        onScanFinished();
                    }
                }, period);
            }

            // Set before the start attempt, so it stays true if bluetooth is null or startLeScan
            // throws; onScanError then gets code 0.
            scanning = true;
            if (bluetooth != null) {
                try {
                    bluetooth.startLeScan(this);
                } catch (Exception e) {
                    onScanError(0, "异常");
                }
            }
        } else {
            scanning = false;
            handler.removeCallbacksAndMessages(null);
            if (bluetooth != null) {
                bluetooth.stopLeScan(this);
            }
        }
    }

    /**
     * Cancels only the timeout; scanning is left unchanged and the adapter scan keeps running
     * until stopLeScan.
     */
    public PeriodScanCallback stop() {
        handler.removeCallbacksAndMessages(null);
        return this;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        onDeviceFound(new BluetoothLeDevice(device, rssi, scanRecord, System.currentTimeMillis()));
    }

    public abstract void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);

    public abstract void onScanError(int errorCode, String errorMsg);

    public abstract void onScanFinished();
}
