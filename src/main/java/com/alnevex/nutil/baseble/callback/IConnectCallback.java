/*
 * Connection callback: gatt and status on success, a BleException on failure, and a disconnect
 * notice.
 */
package com.alnevex.nutil.baseble.callback;

import android.bluetooth.BluetoothGatt;

import com.alnevex.nutil.baseble.exception.BleException;

public interface IConnectCallback {

    void onConnectSuccess(BluetoothGatt gatt, int status);

    void onConnectFailure(BleException exception);

    void onDisconnect();

}
