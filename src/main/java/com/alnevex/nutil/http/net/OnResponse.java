/*
 * Response listener where only onSuccess is required; start, finish, cancel and error hooks
 * default to doing nothing.
 */
package com.alnevex.nutil.http.net;

public abstract class OnResponse {
    public abstract void onSuccess(String type, Object content);

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onCancel() {
    }

    public void error(int type, String message) {
    }
}
