/*
 * BLE operation callback: data and a status on success, a BleException otherwise.
 */
package com.alnevex.nutil.baseble.callback;

import com.alnevex.nutil.baseble.exception.BleException;

public interface IBleCallback<T> {

    void onSuccess(T data, int status);

    void onFailure(BleException exception);

}
