/*
 * Drives the periodic BLE scan callbacks against Robolectric's Bluetooth shadows. scan() registers
 * a callback with the adapter, and matching advertisements reach onDeviceFound. The MAC and name
 * scans stop and unregister once a device matches; otherwise the period set on the callback runs
 * out and onScanFinished is called. Time moves only when the main looper is idled, so the period
 * timeout fires on the looper's clock, not on wall time. Each callback is given the ViseBluetooth
 * instance and a period before scan() is called.
 */
package com.alnevex.nutil.baseble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alnevex.nutil.baseble.callback.scan.PeriodLScanCallback;
import com.alnevex.nutil.baseble.callback.scan.PeriodMacScanCallback;
import com.alnevex.nutil.baseble.callback.scan.PeriodNameScanCallback;
import com.alnevex.nutil.baseble.callback.scan.PeriodScanCallback;
import com.alnevex.nutil.baseble.model.BluetoothLeDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PeriodScanTest {
    /**
     * Records callbacks as text in arrival order, so a whole sequence can be compared in one
     * assertion.
     */
    private final List<String> events = new ArrayList<>();
    private BluetoothAdapter adapter;
    private ViseBluetooth bluetooth;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        // A new ViseBluetooth for each test, built on the same application context whose adapter
        // the shadows track.
        bluetooth = new ViseBluetooth(context);
    }

    private void found(BluetoothLeDevice device) {
        events.add("found " + device.getDevice().getAddress());
    }

    /**
     * Builds a MAC-filtered scan with a 5000 ms period that records found, error and finished as
     * separate events.
     */
    private PeriodScanCallback byMac(String mac) {
        return new PeriodMacScanCallback(mac) {
            public void onDeviceFound(BluetoothLeDevice device) { found(device); }
            public void onScanError(int errorCode, String errorMsg) { events.add("error"); }
            public void onScanFinished() { events.add("finished"); }
        }.setBluetooth(bluetooth).setPeriod(5000);
    }

    /** What the radio hears: every registered LE scan callback gets the device. */
    private void advertise(BluetoothDevice device) {
        // Iterates over a copy, since handling a match can unregister a callback from the list
        // being read.
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            // Sends RSSI -60 and a fixed scan record; the scans tested here match on address or
            // name, not on the record.
            cb.onLeScan(device, -60, new byte[]{2, 1, 6});
        }
    }

    private void idle(long ms) {
        // idleFor moves the looper clock forward by ms and runs every task due in that time,
        // including the scan's period timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void macScan_findsTheDeviceAndEndsWithoutTimeout() {
        // The MAC is given in lower case while the advertised address is upper case, so the match
        // ignores case.
        PeriodScanCallback scan = byMac("aa:bb:cc:dd:ee:01");
        scan.scan();
        // Each scan registers exactly one LE callback.
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());

        advertise(adapter.getRemoteDevice("AA:BB:CC:DD:EE:02"));
        // Only this second advertisement matches; the first, whose last byte differs, gives no
        // event.
        advertise(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"));
        // 6000 ms passes the 5000 ms period, yet no finished event follows, so a match ends the
        // scan without the timeout callback and also unregisters it.
        idle(6000);

        assertEquals(Collections.singletonList("found AA:BB:CC:DD:EE:01"), events);
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void macScan_timesOutWhenTheDeviceIsNotHeard() {
        PeriodScanCallback scan = byMac("AA:BB:CC:DD:EE:01");
        scan.scan();
        advertise(adapter.getRemoteDevice("AA:BB:CC:DD:EE:02"));
        // At 4000 ms the 5000 ms period has not run out, so nothing has been reported and the scan
        // is still active.
        idle(4000);
        assertTrue(events.isEmpty());
        assertTrue(scan.isScanning());

        // Another 1000 ms reaches exactly 5000 ms. The timeout fires, the scan reports finished
        // and its callback is unregistered.
        idle(1000);
        assertEquals(Collections.singletonList("finished"), events);
        assertTrue(!scan.isScanning() && shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void nameScan_matchesTheTrimmedNameIgnoringCase() {
        // The filter name is in lower case, while the device's name is capitalised and padded with
        // spaces.
        new PeriodNameScanCallback("meter") {
            public void onDeviceFound(BluetoothLeDevice device) { found(device); }
            public void onScanError(int errorCode, String errorMsg) { }
            public void onScanFinished() { events.add("finished"); }
        }.setBluetooth(bluetooth).setPeriod(5000).scan();

        // The unnamed device is advertised first and gives no event. " Meter " matches "meter"
        // after trimming and ignoring case.
        BluetoothDevice unnamed = adapter.getRemoteDevice("AA:BB:CC:DD:EE:03");
        BluetoothDevice meter = adapter.getRemoteDevice("AA:BB:CC:DD:EE:04");
        shadowOf(meter).setName(" Meter ");
        advertise(unnamed);
        advertise(meter);
        // The period runs out but no finished event follows, because the match had already ended
        // the scan.
        idle(6000);

        assertEquals(Collections.singletonList("found AA:BB:CC:DD:EE:04"), events);
    }

    @Test
    public void lollipopScan_usesTheFiltersAndStopsOnTimeout() {
        List<ScanFilter> filters = Collections.singletonList(
                new ScanFilter.Builder().setDeviceAddress("AA:BB:CC:DD:EE:05").build());
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        // This callback takes ScanFilter and ScanSettings, and it receives ScanResult objects
        // through onScanResult rather than through the adapter's LE scan callbacks.
        PeriodLScanCallback scan = new PeriodLScanCallback() {
            public void onDeviceFound(BluetoothLeDevice device) { found(device); }
            public void onScanError(int errorCode, String errorMsg) { }
            public void onScanFinished() { events.add("finished"); }
        }.setBluetooth(bluetooth).setPeriod(3000).setFilters(filters).setSettings(settings);
        scan.scan();

        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // The filters and settings set on the callback are the ones handed to the
        // BluetoothLeScanner.
        assertEquals(filters, scanner.getActiveScans().get(0).scanFilters());
        assertEquals(settings, scanner.getActiveScans().get(0).scanSettings());
        BluetoothDevice device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:05");
        // The result is delivered by calling onScanResult directly, as the system scanner would.
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                new ScanResult(device, ScanRecord.parseFromBytes(new byte[]{2, 1, 6}), -50, 0));
        // Unlike the MAC and name scans, a found device does not end this scan: it runs to its
        // 3000 ms period and then reports finished.
        idle(3000);

        assertEquals(java.util.Arrays.asList("found AA:BB:CC:DD:EE:05", "finished"), events);
        // The timeout also removes the callback from the LE scanner.
        assertTrue(scanner.getScanCallbacks().isEmpty());
    }
}
