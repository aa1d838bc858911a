/*
 * Receives the outcome of a sent message. handle parses a JSON reply with Gson into T and passes
 * it to onResult, and the retry thread calls onSendFailed once retries run out.
 */
package com.alnevex.nutil.net;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public abstract class NetWorkDataHandler<T> {
    protected Class<T> dataClass = null;
    protected Type dataType = null;

    public NetWorkDataHandler(Class<T> dataClass) {
        this.dataClass = dataClass;
    }

    public NetWorkDataHandler(Type type) {
        dataType = type;
    }

    public abstract void onResult(T data, String tag);

    public void onBytes(byte[] respData, String tag) {

    }

    /**
     * Uses whichever of dataClass or dataType is set; if neither is set, onResult receives null.
     */
    public void handle(Gson gson, String json, String tag) {
        T data = null;
        if (dataClass != null) {
            data = gson.fromJson(json, dataClass);
        }

        if (dataType != null) {
            data = gson.fromJson(json, dataType);
        }

        onResult(data, tag);
    }

    public void onSendFailed() {

    }
}
