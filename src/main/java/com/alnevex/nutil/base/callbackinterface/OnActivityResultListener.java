/*
 * Listener holding an int code fixed at construction and read through getResponseCode; it receives
 * an activity result's code and Intent.
 */
package com.alnevex.nutil.base.callbackinterface;

import android.content.Intent;

public abstract class OnActivityResultListener {

    private int responseCode = 0;

    public int getResponseCode() {
        return responseCode;
    }

    public OnActivityResultListener(int responseCode) {
        this.responseCode = responseCode;
    }

    public abstract void onActivityResult(int resultCode, Intent data);
}
