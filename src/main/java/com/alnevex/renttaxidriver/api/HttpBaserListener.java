/*
 * Callbacks a request reports to: onStart once the network check passes, then onSuccess or
 * onError, and finally onFinish. In the shown code, only the network check reads
 * shouldSuppressErrorToast.
 */
package com.alnevex.renttaxidriver.api;

public interface HttpBaserListener<T> {

    /**
     * @param result The parsed response from the server
     */
    void onSuccess(T result);

    /**
     * @param ex The error of the request or of handling its response
     */
    void onError(Exception ex);

    /**
     * Is called when the network is available, before the request is sent
     */
    void onStart();

    /**
     * Is called after a response or an error has been handled
     */
    void onFinish();

    /**
     * If true, no toast is shown when the network is off
     */
    boolean shouldSuppressErrorToast();
}
