/*
 * Receives events from GciCheckManager: init start and success, errors, and the finished check
 * URL.
 */
package com.alnevex.nutil.check;

/**
 * 验证回调
 */
public interface OnGciCheckCallBack {
    public void onUrlReady(String url);

    public void onError(int code, String message);

    public void onWarning(int code, String message);

    public void onStart();

    public void onSuccess();
}
