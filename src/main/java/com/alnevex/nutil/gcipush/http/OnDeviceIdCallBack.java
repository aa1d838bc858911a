/*
 * Receives a resolved device id, or a notice before each retried request.
 */
package com.alnevex.nutil.gcipush.http;

public interface OnDeviceIdCallBack
{
    void onDeviceId(String deviceId);
    void onRetry();
}
