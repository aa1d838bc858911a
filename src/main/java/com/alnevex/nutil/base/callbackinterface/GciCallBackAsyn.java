/*
 * Generic single-method callback that receives an asynchronously produced value.
 */
package com.alnevex.nutil.base.callbackinterface;

public interface GciCallBackAsyn<T> {
    void onResult(T value);
}
