/*
 * BLE scan callback for Lollipop and later that can also drive its own scan through a
 * ViseBluetooth instance. scan() either starts a scan, with an optional timeout on the main
 * looper, or, when periodic is false, cancels that timeout and stops the scan. Each ScanResult
 * becomes a BluetoothLeDevice passed to onDeviceFound. Configure it with the chained setters
 * before calling scan().
 */
package com.alnevex.nutil.baseble.callback.scan;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alnevex.nutil.baseble.ViseBluetooth;
import com.alnevex.nutil.baseble.common.State;
import com.alnevex.nutil.baseble.model.BluetoothLeDevice;

import java.util.List;

/**
 * 系统5.0 以上 针对扫描设置的一些回调方法
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class PeriodLScanCallback extends ScanCallback {
    protected ViseBluetooth bluetooth;

    /**
     * Main-looper handler owned by this instance; it carries only the timeout runnable, so
     * clearing all its messages cancels just that timeout.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Timeout in milliseconds; zero or the default -1 posts no timeout, so the scan runs until it
     * is stopped.
     */
    protected int period = -1;  //单位：毫秒
    protected boolean periodic = true;//是否开始扫描
    protected boolean scanning = false;//是否正在扫描

    protected List<ScanFilter> filters;
    protected ScanSettings settings;

    public ViseBluetooth getBluetooth() {
        return bluetooth;
    }

    public PeriodLScanCallback setBluetooth(ViseBluetooth bluetooth) {
        this.bluetooth = bluetooth;
        return this;
    }

    public PeriodLScanCallback setPeriod(int period) {
        this.period = period;
        return this;
    }

    public PeriodLScanCallback setPeriodic(boolean periodic) {
        this.periodic = periodic;
        return this;
    }

    public PeriodLScanCallback setFilters(List<ScanFilter> filters) {
        this.filters = filters;
        return this;
    }

    public PeriodLScanCallback setSettings(ScanSettings settings) {
        this.settings = settings;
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
            // While a scan is running, a second scan() neither restarts it nor posts another
            // timeout.
            if (scanning) {
                return;
            }

            if (period > 0) {
                // With a period of 10000, ten seconds later this clears scanning, sets
                // SCAN_TIMEOUT, stops the scan and calls onScanFinished.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanning = false;
                        if (bluetooth != null) {
                            bluetooth.setState(State.SCAN_TIMEOUT);
                            bluetooth.stopScan(PeriodLScanCallback.this);
                        }
                        onScanFinished();
                    }
                }, period);
            }

            // Set before starting, so it is true even when bluetooth is null or the start throws;
            // in those cases a posted timeout still fires onScanFinished.
            scanning = true;
            if (bluetooth != null) {
                try {
                    // settings is passed as it is, even if it was never set.
                    if (filters != null) {
                        bluetooth.startFilteredScan(filters, settings, this);
                    } else {
                        bluetooth.startScan(this);
                    }
                } catch (Exception e) {
                    onScanError(0, "异常");
                }
            }
        } else {
            handler.removeCallbacksAndMessages(null);
            scanning = false;
            if (bluetooth != null) {
                bluetooth.stopScan(this);
            }
        }
    }

    /**
     * Cancels only the pending timeout; it neither stops the radio scan nor clears scanning.
     */
    public PeriodLScanCallback stop() {
        handler.removeCallbacksAndMessages(null);
        return this;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        if (result == null) {
            return;
        }
        // A result without a scan record yields an empty byte array, and the timestamp is the
        // local receive time.
        byte[] scanRecord = result.getScanRecord() != null ? result.getScanRecord().getBytes() : new byte[0];
        onDeviceFound(new BluetoothLeDevice(result.getDevice(), result.getRssi(), scanRecord, System.currentTimeMillis()));
    }

    public abstract void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);

    public abstract void onScanError(int errorCode, String errorMsg);

    public abstract void onScanFinished();
}
